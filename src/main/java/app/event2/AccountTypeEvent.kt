/*
 * Tracker event holding one non-null account type string and nothing else.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class AccountTypeEvent(
    val accountType: String
): TrackerEvent()
