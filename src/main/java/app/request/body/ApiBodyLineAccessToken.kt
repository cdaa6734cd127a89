package app.request.body

import com.google.gson.annotations.SerializedName as c_2

/**
 * Carries a single required LINE access token with no default.
 */
data class ApiBodyLineAccessToken(
    @c_2("lineAccessToken")
    val lineAccessToken: String,
)
