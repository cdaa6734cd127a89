package app.player.state2

/** Accepts every state. */
internal class AcceptAllPredicate : StatePredicate {
    /**
     * Ignores its argument, so nothing is ever filtered out, whatever its type.
     */
    override fun accepts(state: Any) = true
}
