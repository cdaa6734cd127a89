/*
 * Holds the payload of a placement impression: one record that lists several dramas shown
 * together, sent as operation "sysctl" and event "imp_placement". Gson writes dramaIdList and
 * dramaImageList as JSON arrays under "drama_id_list" and "drama_img_list". All other fields are
 * nullable and have no defaults.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The two lists are non-null, but they may be empty. Nothing here checks that they have the same
 * length.
 */
class PlacementImpressionMeta(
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
    @SerializedName("drama_id_list")
    private val dramaIdList: List<String>,

    @Expose
    @SerializedName("drama_img_list")
    private val dramaImageList: List<String>,

    @Expose
    @SerializedName("api_type")
    private val apiType: String?,

    @Expose
    @SerializedName("index_of_index_api")
    private val indexInApi: Int?,

    @Expose
    @SerializedName("result_type")
    private val resultType: String?
) : OperationMeta {
    override val operation: String
        get() = "sysctl"

    /**
     * PlacementVideoImpressionMeta uses this same event and operation, so a consumer can tell the
     * two apart only by their JSON keys.
     */
    override val event: String
        get() = "imp_placement"

    /**
     * Lists are compared element by element in order, so ["a","b"] and ["b","a"] are not equal.
     */
    override fun equals(other: Any?) =
        when {
            this === other -> true
            other is PlacementImpressionMeta -> {
                groupId == other.groupId &&
                    placementIndex == other.placementIndex &&
                    placementTitle == other.placementTitle &&
                    dramaIdList == other.dramaIdList &&
                    dramaImageList == other.dramaImageList &&
                    apiType == other.apiType &&
                    indexInApi == other.indexInApi &&
                    resultType == other.resultType
            }
            else -> false
        }

    override fun hashCode(): Int {
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + (placementIndex?.hashCode() ?: 0)
        result = 31 * result + (placementTitle?.hashCode() ?: 0)
        // List.hashCode depends on order. ["a","b"] hashes to 31 * (31 * 1 + 97) + 98 = 4066,
        // while ["b","a"] gives 4096.
        result = 31 * result + dramaIdList.hashCode()
        result = 31 * result + dramaImageList.hashCode()
        result = 31 * result + (apiType?.hashCode() ?: 0)
        result = 31 * result + (indexInApi?.hashCode() ?: 0)
        result = 31 * result + (resultType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlacementImpressionMeta(" +
            "groupId=$groupId, " +
            "placementIndex=$placementIndex, " +
            "placementTitle=$placementTitle, " +
            "dramaIdList=$dramaIdList, " +
            "dramaImageList=$dramaImageList, " +
            "apiType=$apiType, " +
            "indexInApi=$indexInApi, " +
            "resultType=$resultType" +
            ")"
    }
}
