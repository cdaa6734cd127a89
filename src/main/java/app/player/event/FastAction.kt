/*
 * Declares the sealed set of fast-channel actions that FastReducer matches on, next to player,
 * channel, gesture and error actions from elsewhere. The reducer handles the Fetched and Update
 * actions, plus FetchNewScheduleBefore and FetchedNewSchedule, and copies their payloads into
 * PlayerFastState.
 */
package app.player.event

import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastInfo
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import redux.Action
import schedule.ScheduleData

sealed class FastAction : Action() {

    object StopSchedule : FastAction()

    data class FetchNewScheduleBefore(
        val timeToRefreshInMillis: Long
    ) : FastAction()

    data class FetchFastAll(
        val initFastId: Int
    ) : FastAction()

    /**
     * The reducer stores these same mutable instances in its state. Later FetchedFastInfo and
     * UpdateLocalSchedule actions then replace entries of this list in place.
     */
    data class FetchedFastAll(
        val indexMap: MutableMap<Int, Int>,
        val fastList: MutableList<Fast>
    ) : FastAction()

    data class FetchFastInfo(
        val fastId: Int,
        val actionValue: String?
    ) : FastAction()

    data class FetchedFastInfo(
        val fastIndex: Int,
        val fastId: Int,
        val fastInfo: FastInfo,
        val currentProgram: FastProgramSpec?,
        val position: Long,
        val rescheduled: Boolean
    ) : FastAction()

    data class FetchNewSchedule(val fastId: Int) : FastAction()
    data class FetchedNewSchedule(val fastId: Int) : FastAction()

    data class UpdateLocalSchedule(val fastId: Int, val fastIndex: Int) : FastAction()

    data class UpdateProgramData(
        val scheduleData: ScheduleData,
        val list: List<FastProgramSpec>? = null
    ) : FastAction()

    data class UpdateChannelData(
        val fastIndex: Int,
        val fastId: Int,
        val fastTitle: String,
        val currentProgram: FastProgramSpec?
    ) : FastAction()
}
