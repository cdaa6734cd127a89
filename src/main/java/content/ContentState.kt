/*
 * Sealed event type for content state, where Idle is its only declared state.
 */
package content

import app.eventbus.BaseEvent

sealed class ContentState : BaseEvent() {

    object Idle : ContentState()
}
