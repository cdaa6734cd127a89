/*
 * Reports a click carrying a drama id and image URL with the source channel id, genre token and
 * sort, as an OperationMeta with the click operation and onclick_placement event.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Its keys take a source_ prefix, unlike ChannelGenreImpressionMeta; as a plain class it has no
 * generated equals or copy.
 */
class SourceChannelClickMeta(
    @Expose @SerializedName("source_channel_id") private val channelId: Int,
    @Expose @SerializedName("source_genre_token") private val genre: String,
    @Expose @SerializedName("source_sort") private val sort: String,
    @Expose @SerializedName("drama_id") private val dramaId: String,
    @Expose @SerializedName("img_url") private val imgUrl: String,
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_placement"
}
