/*
 * Pairs a clamped progress value with its fraction of the maximum.
 */
package app.player.calc

data class CalculatorResult(
    val percentage: Float,
    val realValue: Float,
)
