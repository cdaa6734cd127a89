/*
 * Gson maps one entry of a feed section's list onto FeedItem field by field. Keys missing from the
 * JSON keep the initial values: null for references, 0 or false for most primitives, true for the
 * final flag and -1 for contentRatingAge. Some keys accept an alternate spelling, so "dramaId" and
 * "DramaId" fill the same field. Drama data can arrive three ways: as flat fields here, as the
 * nested data object parsed into DramaInfo2, or as a relatedMediaSource reused from Drama.
 */
package drama

import app.api.model2.ApiBtsDetailHome
import app.api.model2.ApiLabel
import java.io.Serializable
import java.util.Date
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One item of a feed section's "datas" list.
 */
class FeedItem : Serializable {
    // ═════════════ Basic identification ═════════════

    @SerializedName("id")
    var id: String? = null
        /**
         * A private setter still lets Gson fill the value, because Gson writes the backing field
         * directly, while code outside the class can only read it.
         */
        private set

    /**
     * 剧集ID
     */
    @SerializedName(value = "dramaId", alternate = ["DramaId"])
    var dramaId: String? = null

    /**
     * 标题
     */
    @SerializedName("title")
    var title: String? = null
        private set

    /**
     * 剧名
     */
    @SerializedName(value = "name", alternate = ["dramaName"])
    var dramaName: String? = null

    /**
     * 描述
     */
    @SerializedName("description")
    var description: String? = null
        private set

    /**
     * 简介
     */
    @SerializedName("introduction")
    var introduction: String? = null

    // ═════════════ Type discriminators ═════════════

    /**
     * 卡片类型
     */
    @SerializedName("type")
    var type: String? = null

    /**
     * 是否为 SVOD 内容
     */
    @SerializedName("svod")
    var svod: Boolean = false

    /**
     * 来源
     */
    @SerializedName("source")
    var source: String? = null
        private set

    /**
     * 来源类型
     */
    @SerializedName("sourceType")
    private var sourceType: String? = null

    // ═════════════ Poster / artwork ═════════════

    /**
     * 横屏封面图
     */
    @SerializedName("posterUrl")
    var posterUrl: String? = null

    /**
     * 竖版海报
     */
    @SerializedName("verticalPosterUrl")
    var verticalPosterUrl: String? = null

    /**
     * 图标URL
     */
    @SerializedName("iconUrl")
    var iconUrl: String? = null
        private set

    // ═════════════ Region ═════════════

    /**
     * 区域ID
     */
    @SerializedName("areaId")
    var areaId: Int = 0
        /**
         * This is a primitive Int, so a missing areaId or a JSON null leaves it at 0, because Gson
         * skips nulls for primitive fields; that cannot be told apart from a real 0.
         */
        private set

    // ═════════════ Engagement metrics ═════════════

    /**
     * 总播放量
     */
    @SerializedName("totalViews")
    private var totalViews: String? = null

    /**
     * 剧集状态
     */
    @SerializedName("dramaStatus")
    var dramaStatus: String? = null
        private set

    /**
     * 平均评分
     */
    @SerializedName("ratingAverage")
    var ratingAverage: Float = 0f

    /**
     * 评分数量
     */
    @SerializedName("ratingCount")
    private var ratingCount: Int = 0

    // ═════════════ Episode / metadata ═════════════

    /**
     * 剧集年份
     */
    @SerializedName("year")
    var year: Int = 0
        private set

    /**
     * 本周观看量
     */
    @SerializedName("weeklyViews")
    private var weeklyViews: Long = 0

    /**
     * 总集数
     */
    @SerializedName("totalEps")
    var totalEps: Int = 0

    /**
     * 当前集数
     */
    @SerializedName("currentEps")
    var currentEps: Int = 0

    /**
     * 已发布集数
     */
    @SerializedName("releasedEpsCount")
    var releasedEpsCount: Int = 0

    // ═════════════ Label / rating ═════════════

    @SerializedName("labels")
    var labels: List<ApiLabel>? = null

    /**
     * 内容分级年龄，默认 -1
     */
    @SerializedName("contentRatingAge")
    var contentRatingAge: Int = -1

    // ═════════════ Timestamps ═════════════

    @SerializedName("createdAt")
    private var createdAt: Date? = null

    /**
     * Under Gson's default date handling, a showStart string it cannot parse throws and fails the
     * whole item, rather than leaving the field null.
     */
    @SerializedName("showStart")
    var showStart: Date? = null
        private set

    // ═════════════ Final flag ═════════════

    /**
     * 是否完结
     */
    @SerializedName("final")
    private var finished: Boolean = true

    // ═════════════ Link ═════════════

    /**
     * 链接
     */
    @SerializedName("link")
    var link: String? = null
        private set

    // ═════════════ Related parts ═════════════

    @SerializedName(value = "relatedMediaSourceId", alternate = ["RelatedMediaSourceId"])
    private var relatedMediaSourceId: Int = 0

    /**
     * This is null when the key is absent, so it needs a null check before iteration.
     */
    @SerializedName("parts")
    var parts: List<ApiBtsDetailHome>? = null
        private set

    /**
     * The type implements Serializable. Java serialization of FeedItem relies on that, because a
     * non-transient field that holds a non-Serializable object makes writeObject fail.
     */
    @SerializedName("relatedMediaSource")
    private var relatedMediaSource: Drama.RelatedMediaSource? = null

    // ═════════════ data sub-object ═════════════

    /**
     * 嵌套的剧集数据
     */
    @SerializedName("data")
    var data: DramaInfo2? = null
        /**
         * This stays null unless the JSON carries a "data" object.
         */
        private set

    // ═════════════ Feed fields ═════════════

    @SerializedName("feedId")
    private var feedId: Int = 0

    @SerializedName("priority")
    private var priority: Int = 0

    @SerializedName("status")
    private var status: Int = 0

    // ═════════════ Banner ═════════════

    @SerializedName("bannerUrl")
    private var bannerUrl: String? = null

    @SerializedName("bannerSwatchColor")
    private var bannerSwatchColor: String? = null

    // ═════════════ Feed banner ═════════════

    @SerializedName("feedBannerUrl")
    private var feedBannerUrl: String? = null

    @SerializedName("feedBannerSwatchColor")
    private var feedBannerSwatchColor: String? = null

    // ═════════════ Content rating ═════════════

    /**
     * 内容分级ID
     */
    @SerializedName("contentRatingId")
    var contentRatingId: Int = 0

    @SerializedName("contentRatingName")
    var contentRatingName: String? = null

    // ═════════════ Schedule ═════════════

    @SerializedName("weekday")
    var weekday: List<Int>? = null
        /**
         * The integers are kept exactly as sent, and nothing here checks their range.
         */
        private set

    @SerializedName("timeOfWeekday")
    var timeOfWeekday: String? = null
        private set

    @SerializedName("suspensionInfo")
    var suspensionInfo: String? = null
        private set

    @SerializedName("channelName")
    var channelName: List<String>? = null
        private set

    /**
     * Long? rather than Long, so a missing startTime stays null instead of 0, unlike the primitive
     * counters above; endTime below behaves the same way.
     */
    @SerializedName("startTime")
    var startTime: Long? = null
        private set

    @SerializedName("endTime")
    var endTime: Long? = null
        private set

    // ═════════════ Key and local fields (local ones not serialized) ═════════════

    @SerializedName("key")
    var key: String? = null
        private set

    @Expose(serialize = false)
    var localOrder: Int? = null
        private set

    @Expose(serialize = false)
    var localKey: String? = null
        private set
}
