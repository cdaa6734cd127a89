/*
 * Base class for store actions, so each action is also a BaseEvent.
 */
package redux

import app.eventbus.BaseEvent

open class Action : BaseEvent()
