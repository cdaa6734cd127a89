/*
 * Event for a button click, carrying the page title, button title and button id.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ButtonClick(
    val pageTitle: String,
    val buttonTitle: String,
    val buttonId: String,
) : TrackerEvent()
