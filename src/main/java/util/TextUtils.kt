package util

/**
 * Text checks for the app's models.
 */
object TextUtils {

    /** Not null and at least one character long. */
    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
