package share.join.ui

/**
 * Result of a share-plan join, as the join screen shows it.
 */
sealed class SceneState {
    object Joined : SceneState()

    /**
     * Carries the texts of the failure dialog.
     */
    class Failed(val title: String?, val message: String?) : SceneState()
}
