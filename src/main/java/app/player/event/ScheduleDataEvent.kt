/*
 * Event-bus event carrying updated schedule data together with its fast program specs and the full
 * fast list; any of the three may be null, so subscribers must check each one.
 */
package app.player.event

import app.eventbus.BaseEvent
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import schedule.ScheduleData

sealed class ScheduleDataEvent : BaseEvent() {
    data class Update(
        val scheduleData: ScheduleData?,
        val fastProgramList: List<FastProgramSpec>?,
        val fastAll: List<Fast>?
    ) : ScheduleDataEvent()
}
