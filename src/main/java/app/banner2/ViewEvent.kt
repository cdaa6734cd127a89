/*
 * Sealed bus event type; TappedEvent is posted when the banner logo is clicked.
 */
package app.banner2

import app.eventbus.BaseEvent

sealed class ViewEvent: BaseEvent() {
    object TappedEvent: ViewEvent()
}
