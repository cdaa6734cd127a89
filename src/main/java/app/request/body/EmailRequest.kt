package app.request.body

import com.google.gson.annotations.SerializedName

/**
 * Body of the forgot-password call: the account's email (AccountService.forgotPassword).
 */
data class EmailRequest(
    @SerializedName("email")
    val email: String,
)
