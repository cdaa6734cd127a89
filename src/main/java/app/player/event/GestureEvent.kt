/*
 * Redux actions for the light and volume gesture controls. Each control has a click action and a
 * touch action, both carrying a boolean flag, plus an action that hides it.
 */
package app.player.event

import redux.Action

sealed class GestureEvent : Action() {
    data class LightClick(val isStart: Boolean) : GestureEvent()
    data class LightTouch(val isTouch: Boolean) : GestureEvent()
    data object HideLight : GestureEvent()
    data class VolumeClick(val isStart: Boolean) : GestureEvent()
    data class VolumeTouch(val isTouch: Boolean) : GestureEvent()
    data object HideVolume : GestureEvent()
}
