package app.player.event

import app.eventbus.BaseEvent
import androidx.media3.common.text.Cue

/**
 * Subtitle events posted as BaseEvent subtypes: new cues, size resets, a picture-in-picture size
 * change and emphasis styling.
 */
sealed class SubtitleEvent : BaseEvent() {
    data class UpdateSubtitle(
        val cue: List<Cue>
    ) : SubtitleEvent()

    data object ResetSubtitleSize : SubtitleEvent()

    data object ChangeSubtitleSizeForPip : SubtitleEvent()

    data class UpdateSubtitleStyle(
        val isEmphasisEnable: Boolean,
    ) : SubtitleEvent()
}
