package app.login.state

import app.error.AppError

/**
 * States of the login flow, each carrying a numeric state code.
 */
sealed class LoginState(private val state: Int) {
    /**
     * Codes run 0 to 7 in declaration order and are private, so nothing outside this class can
     * read them.
     */
    object Idle : LoginState(0)

    object Loading : LoginState(1)

    object Submitting : LoginState(2)

    object Verifying : LoginState(3)

    object Dismissed : LoginState(4)

    /** Login succeeded for the given e-mail address. */
    data class LoginSuccess(val email: String) : LoginState(5)

    /** Login failed with the given error. */
    data class LoginFail(val errorInfo: AppError) : LoginState(6)

    /** The e-mail address entered is not of a valid form. */
    object EmailFormatInvalid : LoginState(7)
}
