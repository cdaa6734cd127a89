/*
 * Events that the player posts over the event bus as BaseEvent subtypes: stop, end, seek, resume
 * and pause signals, user picks of speed and resolution, media to play, subtitle cues and position
 * ticks. Being sealed, a `when` over them can be exhaustive.
 */
package app.player.events

import app.eventbus.BaseEvent
import androidx.media3.common.text.Cue
import media.Playable
import selbenix.ResolutionItem
import app.player.speed2.SpeedItem

sealed class PlayerEvents : BaseEvent() {

    object Stopped: PlayerEvents()

    object Ended: PlayerEvents()

    object Seeking: PlayerEvents()

    data class SpeedSelected(val selectedData: SpeedItem): PlayerEvents()

    data class PlayStarted(val isUserInteraction: Boolean): PlayerEvents()

    data class ResolutionSelected(val selectedData: ResolutionItem): PlayerEvents()

    data class PlayMedia(private val playable: Playable): PlayerEvents() {
        @Suppress("UNCHECKED_CAST")
        fun <P: Playable> getPlayable(): P {
            return playable as P
        }
    }

    data class SubtitleUpdate(val cue: List<Cue>): PlayerEvents()

    data class SecondarySubtitleUpdate(val cue: List<Cue>) : PlayerEvents()

    data class TimeChange(val currentPosition: Long, val bufferedPosition: Long, val duration: Long): PlayerEvents()

    object Resumed: PlayerEvents()

    data class Paused(val adEnable: Boolean = true): PlayerEvents()
}
