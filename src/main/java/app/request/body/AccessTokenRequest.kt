package app.request.body

import com.google.gson.annotations.SerializedName

/**
 * Body carrying an access token, sent by the account calls that sign in, sign up, bind or merge
 * with one (AccountService).
 */
data class AccessTokenRequest(
    @SerializedName("accessToken")
    val accessToken: String,
)
