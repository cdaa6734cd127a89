package subtitle

import androidx.media3.common.C
import java.util.Locale

/**
 * Track selection flags of a subtitle track: the given flags, marked default when the track is in
 * the device's language.
 */
object SelectionFlags {
    fun forLanguage(languageCode: String, flags: Int): Int =
        if (languageCode.isNotEmpty() && Locale(languageCode).language == Locale.getDefault().language) {
            flags or C.SELECTION_FLAG_DEFAULT
        } else {
            flags
        }
}
