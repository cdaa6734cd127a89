/*
 * Tracker event holding one required drama id string and nothing else.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class DramaViewEvent(
    val dramaId: String,
) : TrackerEvent()
