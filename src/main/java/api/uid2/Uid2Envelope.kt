/*
 * Gson wrapper for the data key, which holds an ApiUid2 that may be absent.
 */
package api.uid2

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class Uid2Envelope(
    @SerializedName("data") val data: ApiUid2?,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Uid2Envelope) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // A null data hashes to 0, which matches equals treating two envelopes with null data as
        // equal.
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ApiFenteViaEnvelop(token=$data)"
    }
}
