/*
 * Gson request body for logging in with email and password.
 */
package app.request.body

import com.google.gson.annotations.SerializedName

data class ApiBodyLoginWithEmail(

    @SerializedName("email")
    val email: String,

    @SerializedName("password")
    val password: String,
)
