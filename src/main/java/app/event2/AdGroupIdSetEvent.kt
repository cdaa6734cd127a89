/*
 * Field-less tracker event; the subclass type alone is all it carries.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class AdGroupIdSetEvent : TrackerEvent()
