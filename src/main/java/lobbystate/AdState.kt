package lobbystate

/**
 * Whether the lobby's entry ad is on screen.
 */
sealed class AdState {
    object Shown : AdState()
    object Hidden : AdState()
}
