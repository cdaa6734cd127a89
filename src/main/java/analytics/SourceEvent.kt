package analytics

import com.welsavo.tracker.TrackerEvent

/**
 * The landing portal was shown; [source] names the page it was opened from ("" when none).
 */
class SourceEvent(private val source: String) : TrackerEvent() {

    fun source(): String = source
}
