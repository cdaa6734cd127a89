/*
 * Gson request body sending a LINE access token under lineAccessToken.
 */
package app.request.body

import com.google.gson.annotations.SerializedName

data class ApiBodyLineAccessToken(
    @SerializedName("lineAccessToken")
    val lineAccessToken: String,
)
