/*
 * Bus events the overlay view emits after a retry tap and after fade-in.
 */
package player.overlay

import app.eventbus.BaseEvent

sealed class OverlayState : BaseEvent() {
    object RetryClicked : OverlayState()
    object LoadCompleted : OverlayState()
}
