/*
 * Lists the overlay states posted as BaseEvent subtypes; being sealed, any exhaustive `when` over
 * them must change when a state is added.
 */
package app.player.event

import app.eventbus.BaseEvent
import position.CornerPosition

sealed class PipOverlayState : BaseEvent() {
    data class Click(val destinationUrl: String) : PipOverlayState()

    /**
     * Reset and Standby are plain objects, so each is one shared instance with the default
     * toString.
     */
    object Reset : PipOverlayState()

    object Standby : PipOverlayState()

    data class UpdateSize(
        val width: Int,
        val height: Int
    ) : PipOverlayState()

    /**
     * Position is a raw String here, while Hide and the sponsor actions use CornerPosition.
     */
    data class UpdateResource(
        val clickUrls: List<String>,
        val destinationUrl: String,
        val imageUrl: String,
        val position: String
    ) : PipOverlayState()

    data class State(val isShow: Boolean) : PipOverlayState()
    data class Hide(val sponsorLogoPosition: CornerPosition) : PipOverlayState()
    data class PipModeState(val isPipMode: Boolean) : PipOverlayState()
}
