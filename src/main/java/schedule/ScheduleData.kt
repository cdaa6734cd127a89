/*
 * Holds the mutable snapshot FastScheduleManager fills in; state sits in the body, so equals,
 * hashCode, toString and copy leave it out.
 */
package schedule

import com.welsavo.app.brivetec.entity.fast.FastProgramSpec

data class ScheduleData(
    var fastId: Int = 1,
    var fastIndex: Int = 0,
    var fastTitle: String = "",
    var currentProgram: FastProgramSpec? = null,
    var currentPosition: Long = 0,
    var nextProgram: FastProgramSpec? = null
) {
    var state: ScheduleState = ScheduleState.Idle
}
