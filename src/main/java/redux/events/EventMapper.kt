package redux.events

import redux.Action

/**
 * An interface to intercept actions and to map them to a set of events.
 */
interface EventMapper<State> {
    /**
     * Returns the events to post for [action] in [state]; an empty list posts nothing.
     */
    fun mapEvents(action: Action, state: State): List<ActionEvent<*>>
}
