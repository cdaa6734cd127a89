/*
 * Places a cursor in one schedule for a timestamp. The VOD programs' durations go to the
 * calculator. The position it returns picks the current program from the full program list, and
 * the offset it returns is stored. A null result leaves current, next and offset as they were.
 */
package app.fast.schedule

import app.fast.calculator.LoopedPositionFinder
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.entity.fast.FastSchedule
import com.welsavo.app.brivetec.entity.fast.FastVodProgram

class EntertainmentScheduleCursor(
    private val currentSchedule: FastSchedule,
    private val nextSchedule: FastSchedule?,
    calculator: ProgramCalculator<List<Long>, Int> = LoopedPositionFinder(false),
) : ScheduleCursor<List<Long>, Int, FastProgramSpec>(calculator) {
    override fun advance(targetTimestamp: Long, calculator: ProgramCalculator<List<Long>, Int>) {
        val startedAt = currentSchedule.startedAt
        val duration = currentSchedule.durationMillis
        val programs = currentSchedule.programs

        val measurable = programs.filterIsInstance<FastVodProgram>().map { it.durationMillis }
        val result = calculator.calculate(targetTimestamp, startedAt, duration, measurable) ?: return

        val pos = result.first
        val program = programs[pos]
        offset = result.second

        current = program

        // Uses the next schedule's first program only if that schedule starts exactly 1 ms after
        // this one ends; for example, start 1000 plus duration 500 needs 1501.
        next = programs.getOrNull(pos + 1)
            ?: nextSchedule?.takeIf { (startedAt + duration + 1) == it.startedAt }?.programs?.firstOrNull()
    }
}
