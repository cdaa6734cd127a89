package state2

/**
 * Seek state: stopped, or seeking with an integer position, each holding a private code.
 */
sealed class SeekState(private val state: Int) {
    object Stopped : SeekState(0)

    class Seeking(val position: Int) : SeekState(10)
}
