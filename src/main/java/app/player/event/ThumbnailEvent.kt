/*
 * Event-bus events that show or hide the thumbnail and update its image URL, which may be null.
 */
package app.player.event

import app.eventbus.BaseEvent

sealed class ThumbnailEvent : BaseEvent() {
    data class State(val isShow: Boolean) : ThumbnailEvent()
    data class Update(val imageUrl: String?) : ThumbnailEvent()
}
