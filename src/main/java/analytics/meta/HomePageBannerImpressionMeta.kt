/*
 * Records a home page banner impression as an OperationMeta with the sysctl operation and the
 * imp_placement event. Every property is a nullable var defaulting to null, so the meta can be
 * built with no arguments or with only the known fields named, and Gson with default settings
 * omits any field still null.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The vars are private, so after construction only copy, generated for this data class, yields a
 * changed value.
 */
data class HomePageBannerImpressionMeta(
    @Expose @SerializedName("placement_index") private var placementIndex: Int? = null,
    @Expose @SerializedName("placement_id") private var placementId: String? = null,
    @Expose @SerializedName("placement_poster_url") private var placementPosterUrl: String? = null,
    @Expose @SerializedName("placement_title") private var placementTitle: String? = null,
    @Expose @SerializedName("placement_type") private var placementType: String? = null,
    @Expose @SerializedName("api_type") private var apiType: String? = null,
    @Expose @SerializedName("group_id") private var groupId: String? = null,
    @Expose @SerializedName("result_type") private var resultType: String? = null,
    @Expose @SerializedName("group_type") private var groupType: String? = null,
    @Expose @SerializedName("logic_type") private var logicType: String? = null,
    @Expose @SerializedName("feed_id") private var feedId: String? = null,
    @Expose @SerializedName("channel_id") private var channelId: String? = null,
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "imp_placement"
}
