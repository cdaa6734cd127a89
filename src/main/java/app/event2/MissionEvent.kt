/*
 * Event carrying a single mission code string and nothing else.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class MissionEvent(val missionCode: String) : TrackerEvent()
