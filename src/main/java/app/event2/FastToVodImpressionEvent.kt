/*
 * Mirrors FastToVodClickEvent's fields but names the source tvId; eventName holds the same
 * constant string.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 用在快轉台轉點播按鈕曝光
 */
data class FastToVodImpressionEvent(
    val tvId: String? = null,
    val dramaId: String? = null,
    val videoId: String? = null,
    val videoType: String? = null,
) : TrackerEvent() {
    val eventName = "fast_channel_to_drama"
}
