/*
 * Sign-up state: either Idle, or WithAction holding an optional SignUpAction.
 */
package login2

import signup.SignUpAction

sealed class SignUpState {
    object Idle : SignUpState()
    class WithAction(
        val signUpStateAction: SignUpAction? = null
    ) : SignUpState()
}
