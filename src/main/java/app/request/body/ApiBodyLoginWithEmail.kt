package app.request.body

import lj.c_2

/**
 * Email and password are both required and have no defaults.
 */
data class ApiBodyLoginWithEmail(

    @c_2("email")
    val email: String,

    @c_2("password")
    val password: String,
)
