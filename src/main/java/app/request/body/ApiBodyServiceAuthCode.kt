package app.request.body

import com.google.gson.annotations.SerializedName as c_2

/**
 * The property authCode is annotated with the key "code", not its own name.
 */
data class ApiBodyServiceAuthCode(
    @c_2("code")
    val authCode: String,
)
