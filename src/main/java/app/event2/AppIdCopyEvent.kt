/*
 * Field-less TrackerEvent subclass; only its class distinguishes it from others.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class AppIdCopyEvent : TrackerEvent()
