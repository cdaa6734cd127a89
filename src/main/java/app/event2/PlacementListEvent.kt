package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * 排播清單
 */
class PlacementListEvent(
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
     * 內容的 content id 列表
     */
    val contentIdList: List<String>?,

    /**
     * 內容的 content image 列表
     */
    val contentImageList: List<String>?,

    /**
     * 內容的 fast id 列表
     */
    val fastIdList: List<String>,

    /**
     * 第幾個 placement
     */
    val indexOfSource: Int?,

    /**
     * placement 排播類別列表
     */
    val scheduleTypeList: List<String>
) : TrackerEvent()
