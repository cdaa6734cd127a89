package app.request.body

import com.google.gson.annotations.SerializedName as c_2

/**
 * Body carrying an access token, sent by the account calls that sign in, sign up, bind or merge
 * with one (AccountService).
 */
data class AccessTokenRequest(
    @c_2("accessToken")
    val accessToken: String,
)
