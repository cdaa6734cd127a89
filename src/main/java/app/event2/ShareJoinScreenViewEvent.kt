/*
 * Screen-view event with no fields, so only its class identifies it.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ShareJoinScreenViewEvent : TrackerEvent()
