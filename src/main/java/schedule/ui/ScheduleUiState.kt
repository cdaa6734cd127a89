/*
 * An immutable snapshot of the schedule screen, changed by copy(). The defaults describe the first
 * screen: loading, with no schedule, lists, selection, login, favorites or error.
 */
package schedule.ui

import com.welsavo.app.brivetec.entity.schedule.Schedule
import com.welsavo.app.brivetec.entity.schedule.ScheduleInfo

data class ScheduleUiState(
    val isLoading: Boolean = true,
    val schedule: Schedule? = null,
    val channelList: List<String> = emptyList(),
    val selectedChannel: String? = null,
    val weekList: List<String> = emptyList(),
    val selectedWeek: String? = null,
    val filteredInfo: List<ScheduleInfo> = emptyList(),
    val isLogin: Boolean = false,
    val favoriteIds: Set<String> = emptySet(),
    val error: String? = null,
    val availabilityText: String? = null
)
