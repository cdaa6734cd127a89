package app.display2

import android.content.Context
import android.graphics.Point

/**
 * The size and density of the display the app runs on.
 */
object DisplayHelper {

    /**
     * The full size of the display in pixels, system bars included.
     */
    @JvmStatic
    fun getRealSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun getXdpi(context: Context): Float {
        return context.resources.displayMetrics.xdpi
    }
}
