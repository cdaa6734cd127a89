/*
 * Carries a channel id, genre token and sort order as an OperationMeta whose operation is sysctl
 * and event imp_placement; as a plain class it has no generated equals or toString.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChannelGenreImpressionMeta(
    @Expose @SerializedName("channel_id") private val channelId: Int,
    @Expose @SerializedName("genre_token") private val genre: String,
    @Expose @SerializedName("sort") private val sort: String,
) : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "imp_placement"
}
