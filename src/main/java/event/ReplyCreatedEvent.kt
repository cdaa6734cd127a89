package event

import com.welsavo.tracker.TrackerEvent

/** A member replied to a comment of a series. */
class ReplyCreatedEvent(val dramaId: String, val dramaName: String, val content: String) : TrackerEvent()
