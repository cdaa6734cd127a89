package navigation

/**
 * Decides which index of a playlist comes after the current one.
 */
interface PlaylistNavigator {
    /**
     * index is Integer.MIN_VALUE when nothing comes next.
     */
    class NavigationResult(
        @JvmField val index: Int,
        @JvmField val hasNext: Boolean,
        @JvmField val repeat: Boolean,
    )

    fun navigate(currentIndex: Int, size: Int): NavigationResult

    fun hasNext(currentIndex: Int, size: Int): Boolean
}
