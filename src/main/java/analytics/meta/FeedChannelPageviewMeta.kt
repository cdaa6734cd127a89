/*
 * Pageview payload, sent as "sysctl"/"pageview", for a feed channel, writing the feed and channel
 * ids as integers under feed_id and channel_id.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FeedChannelPageviewMeta(
    @Expose @SerializedName("feed_id")
    private val feedId: Int,
    @Expose @SerializedName("channel_id")
    private val channelId: Int
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"
}
