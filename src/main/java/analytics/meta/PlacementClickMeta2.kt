/*
 * Builds an onclick_placement click payload field by field rather than through a constructor.
 * Every property is an optional Gson-exposed value that callers assign before the object is
 * serialized.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The class has only a no-argument constructor and mutable nullable vars. A caller can therefore
 * leave any field unset, and under Gson's defaults that null key is omitted from the JSON.
 */
class PlacementClickMeta2 : OperationMeta {
    @Expose
    @SerializedName("placement_index")
    var placementIndex: Int? = null

    @Expose
    @SerializedName("placement_id")
    var placementId: String? = null

    @Expose
    @SerializedName("img_url")
    var imgUrl: String? = null

    @Expose
    @SerializedName("placement_title")
    var placementTitle: String? = null

    @Expose
    @SerializedName("placement_type")
    var placementType: String? = null

    @Expose
    @SerializedName("api_type")
    var apiType: String? = null

    /**
     * The source ids here are Strings, whereas feed_id and channel_id are Ints in the other
     * placement metas.
     */
    @Expose
    @SerializedName("source_feed_id")
    var sourceFeedId: String? = null

    @Expose
    @SerializedName("source_channel_id")
    var sourceChannelId: String? = null

    @Expose
    @SerializedName("index_of_index_api")
    var indexOfIndexApi: Int? = null

    @Expose
    @SerializedName("col_index")
    var colIndex: Int? = null

    @Expose
    @SerializedName("data_index")
    var dataIndex: Int? = null

    override val operation: String get() {
        return "click"
    }

    override val event: String get() {
        return "onclick_placement"
    }

}
