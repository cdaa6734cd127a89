/*
 * Field-less tracker event identified only by its class.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class MissionNoticeClickEvent : TrackerEvent()
