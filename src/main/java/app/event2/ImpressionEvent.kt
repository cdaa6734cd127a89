/*
 * Event carrying a single impression id string and nothing else.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ImpressionEvent(val impId: String) : TrackerEvent()
