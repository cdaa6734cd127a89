/*
 * Holds a row-scroll interaction on the home page, yet it reports it under the same click and
 * onclick_placement pair as placement clicks. Every field is non-null, so each value, including
 * channel_id and feed_id, must be known when the object is built.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HomePageGeneralRowScrollMeta(
    @Expose
    @SerializedName("placement_title")
    val placementTitle: String,
    @Expose
    @SerializedName("api_type")
    val apiType: String,
    @Expose
    @SerializedName("placement_index")
    val placementIndex: Int,
    @Expose
    @SerializedName("click_value")
    val clickValue: String,
    @Expose
    @SerializedName("channel_id")
    val channelId: String,
    @Expose
    @SerializedName("feed_id")
    val feedId: String,
) : OperationMeta {
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_placement"
}
