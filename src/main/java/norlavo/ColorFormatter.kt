/*
 * Formats an ARGB int as a CSS color. Alpha 0 gives "transparent", alpha 255 gives #RRGGBB, and
 * any other alpha gives rgba().
 */
package norlavo

import android.graphics.Color

internal object ColorFormatter {
    fun toCssColor(int: Int): String {
        val alpha = Color.alpha(int)

        return when {
            alpha == 0x00 -> "transparent"
            alpha == 0xFF -> "#%06X".format(int and 0xFFFFFF)
            else -> {
                // For example, alpha 128 becomes 0.5019608.
                val normalizedAlpha = alpha / 255f
                "rgba(${Color.red(int)}, ${Color.green(int)}, ${Color.blue(int)}, $normalizedAlpha)"
            }
        }
    }
}
