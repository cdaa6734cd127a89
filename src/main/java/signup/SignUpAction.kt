package signup

/**
 * What the sign-up prompt chose: sign in with the existing account, or create a new one.
 */
enum class SignUpAction {
    SIGN_IN,
    SIGN_UP,
}
