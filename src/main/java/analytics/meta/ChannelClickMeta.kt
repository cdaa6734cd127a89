package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

class ChannelClickMeta : OperationMeta {

    /**
     * Both ids default to 0; the class has no constructor parameters.
     */
    @c_2("source_channel_group_id") @a_2 private var sourceChannelGroupId: Int = 0
    @c_2("channel_id") @a_2 private var channelId: Int = 0

    override val operation: String get() = "click"

    override val event: String get() = "onclick_placement"
}
