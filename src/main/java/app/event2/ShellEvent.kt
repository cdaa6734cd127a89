/*
 * Field-less TrackerEvent subclass holding no properties of its own.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ShellEvent : TrackerEvent()
