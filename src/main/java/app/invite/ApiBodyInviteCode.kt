package app.invite

import com.google.gson.annotations.SerializedName as c_2

/**
 * Body with one invite code; renaming the property leaves the annotation's "inviteCode" string as
 * is.
 */
data class ApiBodyInviteCode(
    @c_2("inviteCode")
    val inviteCode: String
)
