/*
 * Event-bus events for channel data: fetched info for one channel, the full channel list, a new
 * schedule for a channel id, and channel or program updates. Consumers can match on the sealed
 * base exhaustively.
 */
package app.player.event

import app.eventbus.BaseEvent
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastInfo
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import schedule.ScheduleData

sealed class FastFetchAction : BaseEvent() {
    /**
     * currentProgram is nullable, so a fetched channel may have no current program; position is a
     * Long.
     */
    data class FetchedFastInfo(
        val fastInfo: FastInfo,
        val currentProgram: FastProgramSpec?,
        val position: Long,
        val rescheduled: Boolean,
    ) : FastFetchAction()

    data class FetchedFastAll(val fastList: List<Fast>) : FastFetchAction()

    data class FetchedNewSchedule(val fastId: Int) : FastFetchAction()

    /**
     * Names the channel by both list index and id; currentProgram may be null.
     */
    data class UpdateChannelData(
        val fastIndex: Int,
        val fastId: Int,
        val fastTitle: String,
        val currentProgram: FastProgramSpec?
    ) : FastFetchAction()


    data class UpdateProgramData(val scheduleData: ScheduleData) : FastFetchAction()
}
