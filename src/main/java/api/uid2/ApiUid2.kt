/*
 * Serializable value holding a token string and its expiredAt number, which Gson reads through the
 * SerializedName keys.
 */
package api.uid2

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * JSON keys fenteVia and expiredAt map here; equality and hash cover both fields.
 */
class ApiUid2(
    @SerializedName("fenteVia") val token: String,
    @SerializedName("expiredAt") val expiredAt: Long) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiUid2) return false

        if (token != other.token) return false
        if (expiredAt != other.expiredAt) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both fields with multiplier 31, so equal objects share a hash; for example, a
        // token hash of 2 and an expiredAt of 5 gives 67.
        return token.hashCode() * 31 + expiredAt.hashCode()
    }

    override fun toString(): String {
        return "ApiFenteVia(token=$token, expiredAt=$expiredAt)"
    }
}
