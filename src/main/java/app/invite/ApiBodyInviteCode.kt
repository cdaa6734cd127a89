/*
 * Gson writes the single inviteCode field under the JSON key inviteCode.
 */
package app.invite

import com.google.gson.annotations.SerializedName

data class ApiBodyInviteCode(
    @SerializedName("inviteCode")
    val inviteCode: String
)
