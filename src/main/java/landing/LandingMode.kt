package landing

/**
 * What the landing screen opens for: signing up, or signing in on this phone or on a TV.
 */
enum class LandingMode {
    SIGN_UP,
    MOBILE_SIGN_IN,
    TV_SIGN_IN,
}
