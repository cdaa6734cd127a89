package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * Analytics group list event
 */
class GroupContentListEvent(
    /**
     * 群組 id
     */
    val groupId: String,
    /**
     * banner 位置
     */
    val placementIndex: Int,
    /**
     * placement 標題
     */
    val placementTitle: String,
    /**
     * 內容的 id 列表
     */
    val contentIdList: List<String>,
    /**
     * 廣告圖的圖片 URL 列表
     */
    val contentImageUrlList: List<String>,

    /**
     * source content id
     */
    val sourceContentId: String,
    /**
     * placement 類別
     */
    val type: String,
    /**
     * 播放結果
     */
    val resultType: String,

) : TrackerEvent()
