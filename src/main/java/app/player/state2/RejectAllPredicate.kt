package app.player.state2

/**
 * Rejects every state.
 */
internal class RejectAllPredicate : StatePredicate {
    /**
     * Ignores its argument, so no state is ever accepted while this predicate is in use.
     */
    override fun accepts(state: Any) = false
}
