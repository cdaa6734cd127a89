package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * Puts a code on the system clipboard. A blank code is not copied.
 */
object ClipboardPolicy {

    /** Copies [text] to the clipboard; true when it was copied. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String?): Boolean {
        if (text.isNullOrBlank()) return false
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
        return true
    }
}
