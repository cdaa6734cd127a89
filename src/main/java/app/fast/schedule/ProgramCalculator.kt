package app.fast.schedule

/**
 * T is what the calculator measures, and Recipe identifies the chosen position.
 */
interface ProgramCalculator<in T, out Recipe> {
    // Returns the position to play and the offset into it, or null when none applies
    fun calculate(
        targetTimestamp: Long,
        startedTimestamp: Long,
        durationMillis: Long,
        measurable: T,
    ): Pair<Recipe, Long>?
}
