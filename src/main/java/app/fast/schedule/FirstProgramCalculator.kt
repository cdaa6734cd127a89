package app.fast.schedule

// Always starts at the beginning of the first program, if there is one
class FirstProgramCalculator : ProgramCalculator<List<Long>, Int> {
    override fun calculate(
        targetTimestamp: Long,
        startedTimestamp: Long,
        durationMillis: Long,
        measurable: List<Long>,
    ): Pair<Int, Long>? {
        // Ignores all timestamps. An empty list yields null, otherwise position zero at offset
        // zero.
        measurable.getOrNull(0) ?: return null
        return Pair(0, 0L)
    }
}
