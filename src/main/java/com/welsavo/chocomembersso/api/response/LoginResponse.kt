package com.welsavo.chocomembersso.api.response

import com.google.gson.annotations.SerializedName

/** The member server's answer to a social sign-in: the member's id and tokens. */
data class LoginResponse(
    @SerializedName("accountId") val accountId: String? = null,
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("refresh_token") val refreshToken: String? = null,
)
