package app.request.body

import com.google.gson.annotations.SerializedName as c_2

/**
 * Body of the forgot-password call: the account's email (AccountService.forgotPassword).
 */
data class EmailRequest(
    @c_2("email")
    val email: String,
)
