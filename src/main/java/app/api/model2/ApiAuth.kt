/*
 * Holds an authentication response parsed by Gson, with defaults for absent keys. The JSON key
 * "refresh_token" fills bearerToken and "accountId" fills userId; licence and scope are private
 * and surface only through toString.
 */
package app.api.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiAuth(
    @SerializedName("accountId") val userId: String? = null,
    @SerializedName("licence") private val licence: String? = null,
    @SerializedName("scope") private val scope: String? = null,
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("refresh_token") val bearerToken: String? = null,
    @SerializedName("existed") val existed: Boolean = false
) : Serializable {

    override fun toString(): String {
        return "ApiAuth(userId=$userId, licence=$licence, scope=$scope, accessToken=$accessToken, bearerToken=$bearerToken, existed=$existed)"
    }
}
