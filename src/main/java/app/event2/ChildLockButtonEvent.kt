/*
 * Button tracker event whose location defaults to "CHILD_LOCK" but may also be passed as null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ChildLockButtonEvent(
    val buttonTitle: String,
    val buttonId: String,
    val buttonLoc: String? = "CHILD_LOCK",
) : TrackerEvent()
