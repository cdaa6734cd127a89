/*
 * Tracker event with no fields, so only its class distinguishes it from others.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class AccountLinkClickEvent : TrackerEvent()
