package app.player.state2

import app.player.event2.PlayerState2
import app.player.event2.PlayerUiEvent

/**
 * Passes only [PlayerState2.MainControllerState] and [PlayerUiEvent.ScSponsorUIState];
 * every other state is rejected.
 */
internal class PlaybackStatePredicate : StatePredicate {
    /**
     * Uses is checks, so subclasses of either type also pass, not just exact matches.
     */
    override fun accepts(state: Any) = state is PlayerState2.MainControllerState ||
        state is PlayerUiEvent.ScSponsorUIState
}
