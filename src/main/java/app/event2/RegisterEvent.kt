/*
 * Tracker event that holds just a register type string.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class RegisterEvent(
    val registerType: String
) : TrackerEvent() {
}
