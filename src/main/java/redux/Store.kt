/*
 * Keeps one state value and advances it by passing each action through weakly held middlewares to
 * a reducer. dispatch either hands the action to an installed Dispatcher or runs the chain at
 * once; the chain's last step, dispatchNow, reduces under the object lock, maps events from the
 * action and new state, stores the state with a change notification, and then posts those events.
 * Subscribers register with the event bus by event class.
 */
package redux

import app.eventbus.BaseEvent
import app.eventbus2.EventBus
import redux.dispatch.DispatchRequest
import redux.dispatch.Dispatcher
import redux.events.EventMapper
import redux.events.EventMiddleware

class Store<T : State>(
    private val reducer: Reducer<T>,
    private val eventCreator: EventMapper<T>?,
    eventBusFactory: EventBus,
    middleware: List<MiddlewareHolder<T>>,
    state:T?
) {

    @Volatile
    private var dispatching = false

    private var dispatcher: Dispatcher? = null

    @Volatile
    private var state = state

    private val terminalMiddleware = object :
        Middleware<T> {
        override fun handle(
            state: T,
            action: Action,
            dispatchFunction: (Action) -> Unit,
            next: Chain<T>
        ): Action {
            return dispatchNow(action)
        }
    }

    private val eventBus = EventMiddleware<T>(eventBusFactory)

    /**
     * The chain is rebuilt for every action from the holders still alive, with terminalMiddleware
     * last; middlewares get ::dispatch, so actions they start go back through the whole path.
     */
    private val middlewareDispatch: (Action) -> Unit = { action: Action ->
        MiddlewareChain<T>(
            middleware.mapNotNull {
                it.middleware
            } + terminalMiddleware,
            0
        ).proceed(getState(), action, ::dispatch)
    }

    private val dispatchFunction: (Action) -> Unit = { action: Action ->
        val currentDispatcher = dispatcher
        if (currentDispatcher != null)
            currentDispatcher.dispatch(DispatchRequest(action, middlewareDispatch))
        else
            middlewareDispatch(action)
    }

    init {
        // A supplied state is adopted without reducing; otherwise InitAction is reduced from null
        // to produce the first state.
        if (state != null)
            setState(state)
        else
            dispatchNow(InitAction)
    }

    @Synchronized
    private fun dispatchNow(action: Action): Action {
        // @Synchronized locks are reentrant, so this flag is what rejects a nested dispatch on the
        // same thread, for example from the reducer.
        if (dispatching) throw Exception("Action has been dispatching")
        dispatching = true
        val newState = reducer.reduce(action, state)
        val events = eventCreator?.mapEvents(action, newState) ?: emptyList()
        setState(newState)
        eventBus.postEvents(newState, events)
        dispatching = false
        return action
    }

    private fun setState(set: T?) {
        val oldState = state
        this.state = set
        // Only a non-null state triggers a change notification; the old state may still be null at
        // that point.
        if (set != null)
            eventBus.notifyStateChanged(oldState, set)
    }

    fun dispatch(action: Action) {
        getDispatchFunction().invoke(action)
    }

    fun getDispatchFunction() = dispatchFunction

    fun getState(): T = state!!

    fun setDispatcher(dispatcher: Dispatcher) {
        this.dispatcher = dispatcher
    }

    fun <R : BaseEvent, S : (R) -> Unit>subscribe(clazz: Class<R>, subscriber:S)
    {
        eventBus.observe(clazz,subscriber)
    }

    fun clearSubscribers()
    {
        eventBus.dispose()
    }

    data class NewState<T>(val oldState: T, val newState: T) : BaseEvent()

   object  InitAction : Action()

}
