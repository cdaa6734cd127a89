package mobileevent

import com.welsavo.tracker.TrackerEvent

/** A member posted a comment on a series. */
class CommentPostedEvent(val dramaId: String, val dramaName: String, val content: String) : TrackerEvent()
