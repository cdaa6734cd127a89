package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class OnReceiveAdidMeta(
    @c_2("ad_id") @a_2 private val advertisingId: String
) : OperationMeta {
    /**
     * System event, not a click; the advertising id must be non-null.
     */
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "onreceive_adid"
}
