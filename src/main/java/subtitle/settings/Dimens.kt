/*
 * Converts dp values to pixels by multiplying by the screen's display density.
 */
package subtitle.settings

import android.content.Context

fun dpToPx(context: Context, value: Float): Float = context.scaleByDensity(value)

private fun Context.scaleByDensity(value: Float): Float =
    value * resources.displayMetrics.density
