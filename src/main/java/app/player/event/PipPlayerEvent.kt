/*
 * Models the picture-in-picture player's commands and playback states as sealed BaseEvent
 * subtypes.
 */
package app.player.event

import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.player.controller.PlayableData
import app.eventbus.BaseEvent

sealed class PipPlayerEvent : BaseEvent() {
    data class SetupSidebar(
        val isShow: Boolean
    ) : PipPlayerEvent()

    data object ShowPipMode : PipPlayerEvent()

    data object ClosePipPlayer : PipPlayerEvent()

    data object OpenDrama : PipPlayerEvent()

    data object Reset : PipPlayerEvent()

    /**
     * Both payloads are nullable, so a handler must accept a signal that carries neither playable
     * data nor a program spec.
     */
    data class OnSignal(
        val isLiveStream: Boolean,
        val playableData: PlayableData?,
        val fastProgram: FastProgramSpec?
    ) : PipPlayerEvent()

    /**
     * The payload may be null.
     */
    data class NoSignal(
        val dravoVex: Fast?
    ) : PipPlayerEvent()

    /**
     * These five states carry no data and, as plain objects, each exists as one shared instance.
     */
    object Idle : PipPlayerEvent()
    object Loading : PipPlayerEvent()
    object Buffering : PipPlayerEvent()
    object Paused : PipPlayerEvent()
    object Error : PipPlayerEvent()

    data class RefreshSchedule(
        val countdownMillis: Long
    ) : PipPlayerEvent()
}
