package event

import com.welsavo.tracker.TrackerEvent

/**
 * The score dialog was answered: [action] is "like", "dislike" or "close".
 */
class ScoreDialogClickEvent(val action: String) : TrackerEvent()
