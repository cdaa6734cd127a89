/*
 * Gson request body sending authCode under the JSON key code.
 */
package app.request.body

import com.google.gson.annotations.SerializedName

data class ApiBodyServiceAuthCode(
    @SerializedName("code")
    val authCode: String,
)
