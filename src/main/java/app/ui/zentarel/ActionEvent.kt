/*
 * Button events the device-limit panel posts on the event bus.
 */
package app.ui.zentarel

import app.eventbus.BaseEvent

sealed class ActionEvent : BaseEvent() {

    data class RetryClick(
        val remind: String
    ) : ActionEvent()

    object DismissClick : ActionEvent()
}
