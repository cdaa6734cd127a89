/*
 * Event carrying a single drama id and no other fields.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class DramaEvent(val dramaId: String) : TrackerEvent()
