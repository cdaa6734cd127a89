/*
 * Redux actions that command the player: set the video width and height, enter or leave
 * picture-in-picture, close, or set VIP status.
 */
package app.player.event

import redux.Action

sealed class PlayerCommand : Action() {
    data class ChangeVideoSize(val width: Int, val height: Int) : PlayerCommand()
    data class ChangePipMode(val isPipMode: Boolean) : PlayerCommand()
    data object Close : PlayerCommand()
    data class SetVip(val isVip: Boolean) : PlayerCommand()
}
