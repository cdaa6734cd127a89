/*
 * Tracker event carrying a single required account type as a plain string.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class AccountTypeChangeEvent(
    val accountType: String
): TrackerEvent()
