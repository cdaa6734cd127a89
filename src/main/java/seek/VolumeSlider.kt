/*
 * Same inversion as the vertical slider, driven by the volume block: start measures from the
 * bottom edge, and onMove subtracts the point from steps.
 */
package seek

import kotlin.Function0
import app.player.calc.CalculatorResult
import app.player.calc.ProgressCalculator

class VolumeSlider(
    private val screenHeight: Function0<Int>,
    cVolumeBlock: Function0<Float>,
    cMinValueBlock: Function0<Float>,
    cMaxValueBlock: Function0<Float>,
) : ProgressCalculator(
    screenHeight,
    cVolumeBlock,
    cMinValueBlock,
    cMaxValueBlock
) {

    override fun onMove(movePoint: Float): CalculatorResult {
        return super.onMove(steps - movePoint)
    }

    /**
     *  计算音量时，y坐标是倒转的，offP = 屏幕高度 - offp
     */
    override fun start(startPoint: Float) {
        // With a screen height of 1920 and a touch at y 400, the base class starts at 1520.
        super.start(screenHeight.invoke().toFloat() - startPoint)
    }
}
