/*
 * Events the speed picker posts on the bus: scroll state, row selection and close.
 */
package app.player.speed2

import app.eventbus.BaseEvent

sealed class SpeedEvent : BaseEvent() {
    data class ItemScroll(val isScroll: Boolean) : SpeedEvent()
    data class ItemSelect(val selectedData: SpeedItem) : SpeedEvent()
    object CloseEvent : SpeedEvent()
}
