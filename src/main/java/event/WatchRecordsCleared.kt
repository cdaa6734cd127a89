package event

import com.welsavo.tracker.TrackerEvent

/**
 * All watch records of the user were deleted.
 */
class WatchRecordsCleared : TrackerEvent()
