/*
 * Redux actions that change, clear or reset the player's current channel.
 */
package app.player.event

import redux.Action

sealed class ChannelEvent : Action() {
    data class ChangeChannel(val fastId: Int, val dramaId: String) : ChannelEvent()
    object ClearChannel : ChannelEvent()
    object ResetChannel : ChannelEvent()
}
