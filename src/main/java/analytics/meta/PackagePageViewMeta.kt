/*
 * Holds the payload of a "sysctl"/"pageview" record with three required strings, written under
 * package_id, purchase_model and source_drama_id. It keeps Any's identity equality and default
 * toString, so equal field values do not make two instances equal.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PackagePageViewMeta(
    @Expose @SerializedName("package_id") private val packageId: String,
    @Expose @SerializedName("purchase_model") private val purchaseModel: String,
    @Expose @SerializedName("source_drama_id") private val sourceDramaId: String
) : OperationMeta {
    override val operation: String
        get() = "sysctl"
    override val event: String
        get() = "pageview"
}
