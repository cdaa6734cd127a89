/*
 * Maps a drag coordinate onto a progress value clamped to a range. start snapshots the reference
 * span (steps) and the current, minimum and maximum values from the supplied providers. onMove and
 * stop then turn a point's offset from the start point into a value against those snapshots. start
 * must run before onMove or stop, because steps begins at zero and the division in convertToValue
 * needs the real span.
 */
package app.player.calc

import kotlin.Function0

abstract class ProgressCalculator(
    private val referenceParent: Function0<Int>,
    val currentValueBlock: Function0<Float>,
    private val currentMinValueBlock: Function0<Float>,
    val currentMaxValueBlock: Function0<Float>,
) {

    private var startPoint = 0F

    private var currentValue = 0F

    private var currentMinValue = 0F

    private var currentMaxValue = 0F

    protected var steps: Int = 0

    private fun calculateResult(newValue: Float): CalculatorResult {
        val realValue = clampValue(newValue)
        // The fraction is taken against the maximum alone, not the min-to-max span; with max 100
        // and a clamped value 25 it gives 0.25.
        return CalculatorResult((realValue) / (currentMaxValue), realValue)
    }

    /**
     * Converts a move point, taken relative to the start point and divided by [steps],
     * into a value in the progress's domain.
     */
    private fun convertToValue(movePoint: Float): Float {
        val pixelOffset = movePoint / steps - startPoint / steps
        // With steps 1000, start 200, move 450, current 30 and max 100, the offset is 0.25 and the
        // value is 0.25*100+30 = 55, so dragging across the whole span moves through the full
        // maximum.
        return pixelOffset * currentMaxValue + currentValue
    }

    open fun onMove(movePoint: Float): CalculatorResult {
        val newValue = convertToValue(movePoint)
        return calculateResult(newValue)
    }

    /**
     * Open so subclasses can change the bounds; the default pins the value into the range
     * snapshotted by start.
     */
    open fun clampValue(newValue: Float): Float {
        return when {
            newValue < currentMinValue -> currentMinValue
            newValue > currentMaxValue -> currentMaxValue
            else -> newValue
        }
    }

    open fun start(startPoint: Float) {
        this.startPoint = startPoint

        // The providers are read only here, so changes to the underlying values mid-drag are
        // ignored until the next start.
        this.steps = referenceParent()
        this.currentValue = this.currentValueBlock()
        this.currentMinValue = this.currentMinValueBlock()
        this.currentMaxValue = this.currentMaxValueBlock()
    }

    /**
     * Computes the same way as onMove; the snapshots stay set after stop, so onMove still works
     * against them.
     */
    open fun stop(stopPoint: Float): CalculatorResult {

        val newValue = convertToValue(stopPoint)

        return calculateResult(newValue)
    }
}
