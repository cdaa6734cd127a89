package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * The progress bar was dragged from [beforeMilli] to [afterMilli].
 */
class ProgressbarDragEvent(
    val beforeMilli: Long,
    val afterMilli: Long,
) : TrackerEvent()
