package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 排播
 */
class PlacementScheduleEvent(
    /**
     * banner 位置
     */
    val placementIndex: Int?,

    /**
     * placement 標題
     */
    val placementTitle: String?,

    /**
     * placement 類別
     */
    val type: String?,

    /**
     * data 的第幾個 index (for 輪播 placement )
     */
    val columnIndex: Int?,

    /**
     * 第幾個 placement(for 輪播 placement )
     */
    val dataIndex: Int?,

    /**
     * source content id
     */
    val contentId: String?,

    /**
     * source fast id
     */
    val fastId: String?,

    /**
     * 圖片 URL (for 單張圖輪播 placement)
     */
    val imageUrl: String?,

    /**
     * 第幾個 placement
     */
    val indexOfSource: Int?,

    /**
     * placement 排播類別
     */
    val scheduleType: String?
) : TrackerEvent()
