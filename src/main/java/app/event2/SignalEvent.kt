/*
 * Empty TrackerEvent subclass that declares neither constructor parameters nor properties.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class SignalEvent : TrackerEvent()
