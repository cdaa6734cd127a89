package lobbystate

/**
 * What the lobby's toolbar shows: a string resource for the title, or the drawable of the logo.
 */
data class ToolbarData(val resId: Int)
