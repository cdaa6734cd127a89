/*
 * Gson-serializable invite payload holding an invite URL and its expiry, both optional strings.
 */
package api.invite

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiShareInvite(

    @SerializedName("inviteUrl") val inviteUrl: String? = null,
    @SerializedName("invitationExpiredAt") val invitationExpiredAt: String? = null
) : Serializable
