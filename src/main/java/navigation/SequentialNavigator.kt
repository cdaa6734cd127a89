package navigation

/**
 * Plays the items in order once; after the last one nothing comes next. With no current item
 * (Integer.MIN_VALUE) the first item comes next.
 */
class SequentialNavigator : PlaylistNavigator {
    private fun nextIndex(currentIndex: Int): Int =
        if (currentIndex == Int.MIN_VALUE) 0 else currentIndex + 1

    override fun navigate(currentIndex: Int, size: Int): PlaylistNavigator.NavigationResult {
        val next = nextIndex(currentIndex)
        return if (next in 0 until size) {
            PlaylistNavigator.NavigationResult(next, next + 1 < size, false)
        } else {
            PlaylistNavigator.NavigationResult(Int.MIN_VALUE, false, false)
        }
    }

    override fun hasNext(currentIndex: Int, size: Int): Boolean = nextIndex(currentIndex) in 0 until size
}
