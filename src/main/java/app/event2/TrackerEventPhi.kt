/*
 * Marker event with no fields, so only its class type identifies it.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class TrackerEventPhi : TrackerEvent()
