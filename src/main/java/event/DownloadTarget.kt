package event

import com.welsavo.tracker.TrackerEvent

/**
 * The policy screen was started to show or update the policies.
 */
class DownloadTarget : TrackerEvent()
