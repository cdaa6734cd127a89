/*
 * Gson fills DramaInfo2 from the nested "data" object of a feed item, and FeedItem.data holds the
 * result. Only id and posterUrl can be read from outside, and their setters are private. The
 * remaining fields have no accessors.
 */
package drama

import app.api.model2.ApiLabel
import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Nested drama data of a feed item (FeedItem.data).
 */
class DramaInfo2 : Serializable {
    /**
     * 剧集ID
     */
    @SerializedName("id")
    var id: String? = null
        private set

    /**
     * 剧集名称
     */
    @SerializedName("name")
    private var name: String? = null

    /**
     * 横屏封面图
     */
    @SerializedName("posterUrl")
    var posterUrl: String? = null
        private set

    /**
     * 竖版海报
     */
    @SerializedName("verticalPosterUrl")
    private var verticalPosterUrl: String? = null

    /**
     * 区域ID
     */
    @SerializedName("areaId")
    private var areaId: Int = 0

    /**
     * 剧集状态
     */
    @SerializedName("dramaStatus")
    private var dramaStatus: String? = null

    /**
     * 剧集标签列表
     */
    @SerializedName("labels")
    private var labels: List<ApiLabel>? = null
}
