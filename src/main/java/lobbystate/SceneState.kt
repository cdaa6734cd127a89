package lobbystate

/**
 * Whether the lobby is shown or still concealed behind the splash.
 */
sealed class SceneState {
    object Visible : SceneState()
    object Concealed : SceneState()
}
