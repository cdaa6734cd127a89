package app.display2

import java.util.Locale

/**
 * The locale the app runs in.
 */
object LocaleHelper {

    /**
     * The language of the default locale, read on each call.
     */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language
}
