package app.player.event2

import android.view.MotionEvent
import app.error.AppError
import app.eventbus.BaseEvent
import app.player.calc.CalculatorResult

/**
 * The states the player's touch transmitters pass along one relay: the controller's visibility,
 * the swipe being made, the start and end of a touch, and the values a gesture computes.
 */
sealed class PlayerState2 : BaseEvent() {
    /**
     * Where the state was made, for PlayerStateCenter's log.
     */
    val source: String = describeCaller()

    /**
     * triggerFrom is the event that made the controller change, when one did; effectPlayer is given
     * by its posters and read by none.
     */
    data class MainControllerState(
        val show: Boolean,
        val lock: Boolean,
        val triggerFromLockButton: Boolean = false,
        val effectPlayer: Boolean = true,
        val triggerFrom: BaseEvent? = null,
    ) : PlayerState2()
    data class LoadingSourceState(val show: Boolean) : PlayerState2()
    data class VideoSourceState(val live: Boolean) : PlayerState2()
    data class Error(val show: Boolean, val canRetry: Boolean, val errorInfo: AppError) : PlayerState2()
    data class TitleChange(val title: String, val dramaName: String, val episodeName: String, val offline: Boolean) : PlayerState2()
    /** enable: the position is in the intro; show: the skip button shows. */
    data class SkipPreludeUIState(val enable: Boolean, val show: Boolean) : PlayerState2()
    data class SkipTorlaviaUIState(val match: Boolean, val show: Boolean, val firstShow: Boolean, val hasNext: Boolean) : PlayerState2()
    data class SkipTorlaviaTips(val tips: String) : PlayerState2()
    /** seekTo: the player goes to position; displaySeekButton: the seek ended. */
    data class SeekValueState(val position: Long, val seekTo: Boolean, val displaySeekButton: Boolean = false) : PlayerState2()
    /** finishAction: the burst of taps ended, so the overlay keeps what it shows. */
    data class FastRewindValueState(val text: String, val fast: Boolean, val finishAction: Boolean, val lastMotionEvent: MotionEvent) : PlayerState2()
    data class TutorialUIState(val show: Boolean) : PlayerState2()
    data class SeekState(val positionX: Float) : PlayerState2()
    data class VolumeState(val volumeY: Float) : PlayerState2()
    data class LightState(val positionY: Float) : PlayerState2()
    data class TouchStartedState(val playerState: PlayerState2, val mainControllerShow: Boolean) : PlayerState2()
    data class TouchFinishedState(val playerState: PlayerState2, val mainControllerShow: Boolean) : PlayerState2()
    data class VolumeValueState(val calculatorResult: CalculatorResult, val fromUser: Boolean) : PlayerState2()
    data class LightValueState(val calculatorResult: CalculatorResult, val fromUser: Boolean) : PlayerState2()
}
