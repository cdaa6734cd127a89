/*
 * Holds the payload of a placement click, reported as operation "click" and event
 * "onclick_placement". Gson writes each of the eleven fields under its snake_case key; for
 * example, indexInApi goes out as "index_of_index_api". Only dramaId and columnIndex are non-null.
 * The rest accept null and have no defaults, so every argument must be passed. equals, hashCode
 * and toString cover all eleven fields in declaration order.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Three different integers are kept apart here: placementIndex, columnIndex (key "col_index") and
 * dataIndex.
 */
class PlacementClickMeta(
    @Expose
    @SerializedName("group_id")
    private val groupId: String?,
    @Expose
    @SerializedName("placement_index")
    private val placementIndex: Int?,
    @Expose
    @SerializedName("placement_title")
    private val placementTitle: String?,
    @Expose
    @SerializedName("drama_id")
    private val dramaId: String,
    @Expose
    @SerializedName("col_index")
    private val columnIndex: Int,
    @Expose
    @SerializedName("data_index")
    private val dataIndex: Int?,
    @Expose
    @SerializedName("img_url")
    private val imageUrl: String?,
    @Expose
    @SerializedName("api_type")
    private val apiType: String?,
    @Expose
    @SerializedName("index_of_index_api")
    private val indexInApi: Int?,
    @Expose
    @SerializedName("result_type")
    private val resultType: String?,
    @Expose
    @SerializedName("channel_id")
    private val channelId: String?
) : OperationMeta {
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_placement"

    /**
     * Two instances are equal only when all eleven fields match. A null Int matches only another
     * null, never 0.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is PlacementClickMeta -> {
                groupId == other.groupId &&
                    placementIndex == other.placementIndex &&
                    placementTitle == other.placementTitle &&
                    dramaId == other.dramaId &&
                    columnIndex == other.columnIndex &&
                    dataIndex == other.dataIndex &&
                    imageUrl == other.imageUrl &&
                    apiType == other.apiType &&
                    indexInApi == other.indexInApi &&
                    resultType == other.resultType &&
                    channelId == other.channelId
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        // A null nullable field contributes 0, the same as an Int of 0. Such pairs collide in the
        // hash, but equals still tells them apart.
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + (placementIndex?.hashCode() ?: 0)
        result = 31 * result + (placementTitle?.hashCode() ?: 0)
        result = 31 * result + dramaId.hashCode()
        // Int.hashCode is the value itself, so columnIndex = 3 adds 3 before the next multiply by
        // 31.
        result = 31 * result + columnIndex.hashCode()
        result = 31 * result + (dataIndex?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (apiType?.hashCode() ?: 0)
        result = 31 * result + (indexInApi?.hashCode() ?: 0)
        result = 31 * result + (resultType?.hashCode() ?: 0)
        result = 31 * result + (channelId?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints Kotlin property names such as columnIndex, not the JSON keys such as col_index.
     */
    override fun toString(): String {
        return "PlacementClickMeta(" +
            "groupId=$groupId, " +
            "placementIndex=$placementIndex, " +
            "placementTitle=$placementTitle, " +
            "dramaId=$dramaId, " +
            "columnIndex=$columnIndex, " +
            "dataIndex=$dataIndex, " +
            "imageUrl=$imageUrl, " +
            "apiType=$apiType, " +
            "indexInApi=$indexInApi, " +
            "resultType=$resultType, " +
            "channelId=$channelId" +
            ")"
    }
}
