/*
 * Ties a purchase result to an impression by its id and type, both required, and labels it as an
 * imp event under the click operation.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PurchaseResultMeta(
    @Expose
    @SerializedName("imp_id")
    val impressionId: String,
    @Expose
    @SerializedName("imp_type")
    val impressionType: String
): OperationMeta {
    override val operation: String get() {
        return "click"
    }

    override val event: String get() {
        return "imp"
    }

}
