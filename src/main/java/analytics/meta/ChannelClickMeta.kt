/*
 * Reports a placement click with two integer ids, under click and onclick_placement.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChannelClickMeta : OperationMeta {

    /**
     * Both ids start at 0, so the payload carries 0 for any id left unassigned.
     */
    @SerializedName("source_channel_group_id") @Expose private var sourceChannelGroupId: Int = 0
    @SerializedName("channel_id") @Expose private var channelId: Int = 0

    override val operation: String get() = "click"

    override val event: String get() = "onclick_placement"
}
