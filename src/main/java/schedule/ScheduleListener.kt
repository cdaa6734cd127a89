/*
 * Receives FastScheduleManager's countdown callbacks: the one-minute warning, the switch to the
 * next program, and completion.
 */
package schedule

import com.welsavo.app.brivetec.entity.fast.FastProgramSpec

interface ScheduleListener {
    fun onNextProgram(fastId: Int, nextProgram: FastProgramSpec?)
    fun onCountdownTick(fastId: Int, millis: Long)
    fun onFastCompleted(fastId: Int)
}
