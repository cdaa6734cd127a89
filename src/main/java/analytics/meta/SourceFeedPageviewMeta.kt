/*
 * Pageview payload, sent as "sysctl"/"pageview", that names a source feed, its channel and a
 * source string.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * feedId is written under source_feed_id, not under feed_id as in FeedChannelPageviewMeta.
 */
class SourceFeedPageviewMeta(
    @Expose @SerializedName("source_feed_id")
    private val feedId: Int,
    @Expose @SerializedName("channel_id")
    private val channelId: Int,
    @Expose @SerializedName("source")
    private val source: String
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"
}
