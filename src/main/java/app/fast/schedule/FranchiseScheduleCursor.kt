/*
 * Places a cursor in a single schedule. The calculator's position and offset select the current
 * program, and the next program wraps around to the start of the same list. A null result leaves
 * current, next and offset as they were.
 */
package app.fast.schedule

import app.fast.calculator.LoopedPositionFinder
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.entity.fast.FastSchedule
import com.welsavo.app.brivetec.entity.fast.FastVodProgram

open class FranchiseScheduleCursor(
    private val currentSchedule: FastSchedule,
    calculator: ProgramCalculator<List<Long>, Int> = LoopedPositionFinder(true),
) : ScheduleCursor<List<Long>, Int, FastProgramSpec>(calculator) {
    override fun advance(targetTimestamp: Long, calculator: ProgramCalculator<List<Long>, Int>) {
        val startedAt = currentSchedule.startedAt
        val duration = currentSchedule.durationMillis
        val programs = currentSchedule.programs

        val measurable = programs.filterIsInstance<FastVodProgram>().map { it.durationMillis }
        val result = calculator.calculate(targetTimestamp, startedAt, duration, measurable) ?: return

        val pos = result.first
        val program = programs[pos]
        // The modulo wraps past the last entry: with 3 programs, position 2 gives index 0. The
        // list has entries here because programs[pos] just succeeded.
        val nextProgram = programs.getOrNull((pos + 1) % programs.size)
        offset = result.second

        current = program
        next = nextProgram
    }
}
