/*
 * Sealed header variants for sign-in, TV QR-code sign-in and sign-up screens, each a data class
 * that overrides the shared title and message and adds its own line text.
 */
package login2

sealed class LoginHeader private constructor(open val toolbarTitle: String, open val message: String) {
    data class SignInHeader(override val toolbarTitle: String, override val message: String, val lineText: String) : LoginHeader(toolbarTitle, message)
    data class SignInTvQrcodeHeader(override val toolbarTitle: String, override val message: String, val lineText: String) : LoginHeader(toolbarTitle, message)
    data class SignUpHeader(override val toolbarTitle: String, override val message: String, val lineText: String) : LoginHeader(toolbarTitle, message)
}
