/*
 * A closed set of events for the schedule screen, so a when over ScheduleIntent can be exhaustive.
 * Events without data are singletons, and events that carry data are compared by value.
 */
package schedule.ui

import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo

sealed class ScheduleIntent {
    object Load : ScheduleIntent()
    object Refresh : ScheduleIntent()
    object Back : ScheduleIntent()
    data class SelectChannel(val channel: String) : ScheduleIntent()
    data class SelectWeek(val week: String) : ScheduleIntent()
    data class DramaClick(val schedule: ScheduleInfo, val itemIndex: Int) : ScheduleIntent()
    data class ToggleFavorite(val dramaId: String) : ScheduleIntent()
    /**
     * The schedule parameter defaults to null, so LoadSchedule() can be sent without an argument.
     */
    data class LoadSchedule(val schedule: String? = null) : ScheduleIntent()
}
