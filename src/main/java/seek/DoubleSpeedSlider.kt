/*
 * A ProgressCalculator variant whose start doubles the steps value after the base class setup.
 */
package seek

import kotlin.Function0
import app.player.calc.ProgressCalculator

class DoubleSpeedSlider(
    screenWith: Function0<Int>,
    cPositionBlock: Function0<Float>,
    cMinValueBlock: Function0<Float>,
    durationBlock: Function0<Float>,
) : ProgressCalculator(
    screenWith,
    cPositionBlock,
    cMinValueBlock,
    durationBlock
) {

    override fun start(startPoint: Float) {
        // Doubling comes after super.start, so it acts on whatever steps holds once the base setup
        // has finished.
        super.start(startPoint)
        // 横向滑动使用双倍步数
        steps *= 2
    }

}
