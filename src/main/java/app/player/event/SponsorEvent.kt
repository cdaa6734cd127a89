/*
 * Holds a single sealed Action describing a sponsor click, with its click URLs, destination and
 * corner.
 */
package app.player.event

import position.CornerPosition
import redux.Action

sealed class SponsorEvent : Action() {
    data class Click(
        val clickUrls: List<String>,
        val destinationUrl: String,
        val position: CornerPosition
    ) : SponsorEvent()
}
