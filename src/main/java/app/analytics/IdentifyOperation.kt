package app.analytics

/**
 * Identify operation kinds.
 *
 * @property wireName string value of the operation.
 */
enum class IdentifyOperation(
    val wireName: String,
) {
    /**
     * The backslash escapes Kotlin's string template, so the value starts with a literal dollar
     * sign.
     */
    Identify("\$identify"),

    GroupIdentify("\$groupidentify"),
}
