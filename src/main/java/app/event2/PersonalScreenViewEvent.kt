/*
 * Screen-view event with no fields, so only its class distinguishes it.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class PersonalScreenViewEvent : TrackerEvent()
