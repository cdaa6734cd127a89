/*
 * Drama and video ids, plus the constant action type "skip_opening" on every instance.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SkipOpening(val dramaId: String, val videoId: String) : TrackerEvent() {
    val actionType = "skip_opening"
}
