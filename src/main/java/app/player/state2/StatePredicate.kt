package app.player.state2

/**
 * Decides whether a player state is accepted.
 */
internal fun interface StatePredicate {
    /**
     * Takes Any so that one predicate can filter both PlayerState2 states and PlayerUiEvent
     * values.
     */
    fun accepts(state: Any): Boolean
}
