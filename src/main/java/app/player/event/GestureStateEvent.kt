/*
 * Event-bus events that report gesture UI state: whether the gesture UI is shown, and for each of
 * light and volume a CalculatorResult value marked by a fromUser flag, a touch-start flag and a
 * release.
 */
package app.player.event

import app.eventbus.BaseEvent
import app.player.calc.CalculatorResult

sealed class GestureStateEvent : BaseEvent() {
    data class State(val isShow: Boolean) : GestureStateEvent()
    data class LightValueState(val calculatorResult: CalculatorResult, val fromUser: Boolean) : GestureStateEvent()
    data class LightTouchState(val isStart: Boolean) : GestureStateEvent()
    object LightRelease : GestureStateEvent()
    data class VolumeValueState(val calculatorResult: CalculatorResult, val fromUser: Boolean) : GestureStateEvent()
    data class VolumeTouchState(val isStart: Boolean) : GestureStateEvent()
    object VolumeRelease : GestureStateEvent()
}
