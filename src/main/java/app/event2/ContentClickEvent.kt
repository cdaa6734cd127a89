package app.event2

import com.welsavo.tracker.TrackerEvent

/**
 * Analytics content click event
 */
class ContentClickEvent(
    /**
     * content id
     */
    val contentId: String,
    /**
     * content title
     */
    private val contentName: String,

    /**
     * 群組 id
     */
    val groupId: String,
    /**
     * banner 位置
     */
    val placementIndex: Int,
    /**
     * placement title
     */
    val placementTitle: String,

    /**
     * data 的第幾個 index (for 輪播 placement )
     */
    val columnIndex: Int,

    /**
     * 第幾個 placement(for 輪播 placement )
     */
    val dataIndex: Int,
    /**
     * 圖片 URL (for 單張圖輪播 placement)
     */
    val imageUrl: String,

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
