/*
 * Redux action sent when a schedule button is clicked, identified by its title.
 */
package app.player.event

import redux.Action

sealed class ScheduleEvent : Action() {
    data class ScheduleClick(val buttonTitle: String) : ScheduleEvent()
}
