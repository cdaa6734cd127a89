package util

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Sizes taken from the system's display metrics, so no Context is needed.
 */
object DimensionUtil {

    private val resources: Resources
        get() = Resources.getSystem()

    /** dp to whole pixels, rounded. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()

    /** Same as [dpToPx]. */
    @JvmStatic
    fun dp(dp: Float): Int = dpToPx(dp)

    /** dp to pixels, unrounded. */
    @JvmStatic
    fun getDimen(dp: Float): Float = dp * resources.displayMetrics.density

    /** A size already in pixels (such as a fraction of the screen), as a float radius. */
    @JvmStatic
    fun fractionToPx(fraction: Int): Float = fraction.toFloat()

    @JvmStatic
    fun screenWidth(): Int = resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenHeight(): Int = resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenWidth(): Int = screenWidth()

    /** A screen whose shorter side is at least 600dp counts as a tablet. */
    @JvmStatic
    fun isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600
}
