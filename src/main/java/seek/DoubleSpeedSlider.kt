package seek

import kotlin.Function0 as Action
import app.player.calc.ProgressCalculator

class DoubleSpeedSlider(
    screenWith: Action<Int>,
    cPositionBlock: Action<Float>,
    cMinValueBlock: Action<Float>,
    durationBlock: Action<Float>,
) : ProgressCalculator(
    screenWith,
    cPositionBlock,
    cMinValueBlock,
    durationBlock
) {

    override fun start(startPoint: Float) {
        // The base start runs first, and the doubling then applies to the steps it leaves.
        super.start(startPoint)
        // 横向滑动使用双倍步数
        steps *= 2
    }

}
