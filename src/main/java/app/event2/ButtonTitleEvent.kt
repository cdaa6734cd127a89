/*
 * Tracker event with a nullable button id and title, plus an empty companion.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * Analytics buttonTitle event
 */
class ButtonTitleEvent(
    val buttonId: String?,
    val buttonTitle: String?,
) : TrackerEvent() {
    companion object
}
