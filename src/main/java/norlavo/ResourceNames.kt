package norlavo

/**
 * Characters of a view's resource name that can't stand in an attribute value, and what replaces them.
 */
internal object ResourceNames {
    val first = Regex("\"")
    val second = Regex("<")
    val third = Regex(">")
    const val replacement = "_"
}
