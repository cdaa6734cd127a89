package analytics.meta

import analytics2.OperationMeta
import lj.Expose
import lj.SerializedName

/**
 * Pageview event whose only payload field is the channel group id.
 */
class ChannelGroupPageviewMeta : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"

    @Expose
    @SerializedName("channel_group_id")
    private var channelGroupId: Int = 0
}
