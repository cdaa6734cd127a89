/*
 * Placement event listing the content ids it holds, with a placement title that may be null.
 */
package app.event2

import com.welsavo.tracker.TrackerEvent

class ContentListPlacement(
    val placementTitle: String?,
    val placementIndex: Int,
    val type: String,
    val contentIdList: List<String>,
) : TrackerEvent()
