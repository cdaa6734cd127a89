package app.player.event2

import app.eventbus.BaseEvent
import app.player.calc.CalculatorResult

/**
 * The states the player's touch transmitters pass along one relay: the controller's visibility,
 * the swipe being made, the start and end of a touch, and the values a gesture computes.
 */
sealed class PlayerState2 : BaseEvent() {
    data class MainControllerState(val show: Boolean, val lock: Boolean) : PlayerState2()
    data class TutorialUIState(val show: Boolean) : PlayerState2()
    data class SeekState(val positionX: Float) : PlayerState2()
    data class VolumeState(val volumeY: Float) : PlayerState2()
    data class LightState(val positionY: Float) : PlayerState2()
    data class TouchStartedState(val playerState: PlayerState2, val mainControllerShow: Boolean) : PlayerState2()
    data class TouchFinishedState(val playerState: PlayerState2, val mainControllerShow: Boolean) : PlayerState2()
    data class VolumeValueState(val calculatorResult: CalculatorResult, val fromUser: Boolean) : PlayerState2()
    data class LightValueState(val calculatorResult: CalculatorResult, val fromUser: Boolean) : PlayerState2()
}
