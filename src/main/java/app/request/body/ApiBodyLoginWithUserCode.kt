/*
 * Gson request body sending a user code under the JSON key user_code.
 */
package app.request.body

import com.google.gson.annotations.SerializedName

data class ApiBodyLoginWithUserCode(
    @SerializedName("user_code")
    val userCode: String,
)
