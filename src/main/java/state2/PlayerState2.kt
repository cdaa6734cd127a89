package state2

/**
 * Closed set of three player states, each tagged with a private integer code.
 */
sealed class PlayerState2(private val state: Int) {
    object Idle : PlayerState2(0)
    object Playing : PlayerState2(1)
    object Paused : PlayerState2(2)
}
