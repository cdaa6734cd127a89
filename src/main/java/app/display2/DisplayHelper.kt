package app.display2

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

/**
 * The size and density of the display the app runs on.
 */
object DisplayHelper {

    /**
     * The full size of the display in pixels, system bars included.
     */
    @JvmStatic
    fun getRealSize(context: Context): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(size)
        return size
    }

    @JvmStatic
    fun getXdpi(context: Context): Float {
        return context.resources.displayMetrics.xdpi
    }
}
