package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 左右滑動 banner placement
 */
class SwipeFeedPlacementEvent(
    /**
     * placement index
     */
    val placementIndex: Int,

    /**
     * placement title
     */
    val placementTitle: String,

    /**
     * placement 類別
     */
    val type: String,

    /**
     * 是否滑到最左邊
     */
    val doesSwipeLeft: Boolean,

    /**
     * channel Id
     */
    val channelId: String,

    /**
     * feed id
     */
    val feedId: String
) : TrackerEvent()
