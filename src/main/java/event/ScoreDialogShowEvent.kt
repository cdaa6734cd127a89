package event

import com.welsavo.tracker.TrackerEvent

/**
 * The score dialog was shown after playback.
 */
class ScoreDialogShowEvent : TrackerEvent()
