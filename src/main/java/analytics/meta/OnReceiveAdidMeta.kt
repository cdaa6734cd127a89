/*
 * Wraps the received advertising id as the single ad_id field of an onreceive_adid event under
 * sysctl.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OnReceiveAdidMeta(
    @SerializedName("ad_id") @Expose private val advertisingId: String
) : OperationMeta {
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "onreceive_adid"
}
