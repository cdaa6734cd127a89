package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The progress bar was swiped from [beforeMilli] to [afterMilli].
 */
class ProgressbarSwipeEvent(
    val beforeMilli: Long,
    val afterMilli: Long,
) : TrackerEvent()
