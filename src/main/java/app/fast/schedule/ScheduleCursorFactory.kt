/*
 * Maps a schedule type string to a cursor. Entertainment gets the cursor that can use the next
 * schedule. Franchise gets the wrapping single-schedule cursor. Any other type gets the wrapping
 * cursor with FirstProgramCalculator, which starts at position 0, offset 0 whenever a VOD program
 * exists.
 */
package app.fast.schedule

import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.entity.fast.FastSchedule
import com.welsavo.app.brivetec.entity.fast.FastScheduleType

class ScheduleCursorFactory {
    companion object {
        fun create(
            scheduleTypeString: String,
            currentSchedule: FastSchedule,
            nextScheduleSchedule: FastSchedule?,
        ): ScheduleCursor<List<Long>, Int, FastProgramSpec> {
            val scheduleType = FastScheduleType.from(scheduleTypeString)

            return when {
                scheduleType is FastScheduleType.Entertainment -> EntertainmentScheduleCursor(currentSchedule, nextScheduleSchedule)
                scheduleType is FastScheduleType.Franchise -> FranchiseScheduleCursor(currentSchedule)
                else -> FranchiseScheduleCursor(currentSchedule, FirstProgramCalculator())
            }
        }
    }
}
