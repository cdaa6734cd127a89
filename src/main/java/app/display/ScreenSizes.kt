/*
 * Derives UI sizes from the shorter screen side, so they stay the same in either orientation.
 */
package app.display

import android.graphics.Rect
import kotlin.math.min
import kotlin.math.roundToInt

class ScreenSizes(screenWidth: Int, screenHeight: Int) {

    private val shortSide = min(screenWidth, screenHeight).toFloat()

    fun shortSideFraction(): Int {
        return (shortSide * 0.05f).roundToInt()
    }

    fun buttonBounds(): Rect {
        // For example, on a 1080×1920 screen this gives 464×432.
        return Rect(0, 0, (shortSide * 0.43f).roundToInt(), (shortSide * 0.40f).roundToInt())
    }

    companion object

}
