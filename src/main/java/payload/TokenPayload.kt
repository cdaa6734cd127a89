package payload

/**
 * The tokens a web sign-in hands to the web screen's `getAccessToken` JavaScript call; the web
 * screen refreshes the member's session with them.
 */
data class TokenPayload(
    val refreshToken: String,
    val sessionToken: String,
)
