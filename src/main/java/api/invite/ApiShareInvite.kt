package api.invite

import java.io.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so either may be missing.
 */
data class ApiShareInvite(

    @c_2("inviteUrl") val inviteUrl: String? = null,
    @c_2("invitationExpiredAt") val invitationExpiredAt: String? = null
) : Serializable
