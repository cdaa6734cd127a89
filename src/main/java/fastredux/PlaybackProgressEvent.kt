package fastredux

import app.eventbus.BaseEvent

/**
 * The playing position, buffered position and duration, in milliseconds.
 */
sealed class PlaybackProgressEvent : BaseEvent() {
    data class Update(val position: Long, val bufferedPosition: Long, val duration: Long) : PlaybackProgressEvent()
}
