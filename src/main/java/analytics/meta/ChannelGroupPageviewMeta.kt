/*
 * Pageview payload under operation "sysctl" that writes a single channel group id under
 * channel_group_id.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChannelGroupPageviewMeta : OperationMeta {
    override val operation: String get() = "sysctl"
    override val event: String get() = "pageview"

    /**
     * Starts at 0, and no code in this class changes it.
     */
    @Expose
    @SerializedName("channel_group_id")
    private var channelGroupId: Int = 0
}
