package app.player.event

import app.eventbus.BaseEvent
import androidx.media3.common.text.Cue as a_2

sealed class SubtitleEvent : BaseEvent() {
    /**
     * Data class equality compares the cue lists element by element.
     */
    data class UpdateSubtitle(
        val cue: List<a_2>
    ) : SubtitleEvent()

    data object ResetSubtitleSize : SubtitleEvent()

    data object ChangeSubtitleSizeForPip : SubtitleEvent()

    data class UpdateSubtitleStyle(
        val isEmphasisEnable: Boolean,
    ) : SubtitleEvent()
}
