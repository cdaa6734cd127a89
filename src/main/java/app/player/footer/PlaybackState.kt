/*
 * Event types posted on the bus for player status; each state is a singleton object.
 */
package app.player.footer

import app.eventbus.BaseEvent

sealed class PlaybackState : BaseEvent() {
    object Idle : PlaybackState()
    object Loading : PlaybackState()
    object Paused : PlaybackState()
    object Playing : PlaybackState()
    object Seeking : PlaybackState()
    object Ended : PlaybackState()
}
