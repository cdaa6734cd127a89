/*
 * Tracker event holding one required account type string, set at construction.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class AccountTypeSelectEvent(
    val accountType: String
): TrackerEvent()
