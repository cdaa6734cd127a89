package app.request.body

import com.google.gson.annotations.SerializedName as c_2

/**
 * Email and password are both required and have no defaults.
 */
data class ApiBodyLoginWithEmail(

    @c_2("email")
    val email: String,

    @c_2("password")
    val password: String,
)
