/*
 * Field-less TrackerEvent subclass identified only by its class.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class FirstTurnOpenEvent : TrackerEvent()
