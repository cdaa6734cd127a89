package parsing

/**
 * Reads numbers the server sends as text.
 */
object NumberParser {

    /** The text's whole number, or null when it is missing or not a whole number. */
    fun parseIntOrNull(text: String?): Int? = text?.trim()?.toIntOrNull()
}
