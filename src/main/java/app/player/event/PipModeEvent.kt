/*
 * Defines the fixed set of picture-in-picture actions as immutable values under the sealed Action
 * subtype, so a `when` over PipModeEvent can be exhaustive.
 */
package app.player.event

import redux.Action

sealed class PipModeEvent : Action() {
    data class PlayEffective(
        val indexOfEffective: Int
    ) : PipModeEvent()

    data object ClosePlayerInPipMode : PipModeEvent()

    /**
     * Both counters are plain Longs; no order or bound between them is enforced here.
     */
    data class PlayEffectiveClose(
        val accumulationSecond: Long,
        val durationSecond: Long
    ) : PipModeEvent()

    data class VolumeChange(val volume: Int) : PipModeEvent()

    data class AppStateInPipMode(val isAppVisible: Boolean) : PipModeEvent()

    data class ScheduleProgramChanged(
        val currentPosition: Long,
        val accumulateMs: Long
    ) : PipModeEvent()
}
