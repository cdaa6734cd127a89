/*
 * Records a click on a voucher plan entrance button, tying its title, id and location to a drama
 * id.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VoucherPlanEntranceClickMeta(
    @SerializedName("button_title") @Expose private val buttonTitle: String,
    @SerializedName("button_id") @Expose private val buttonId: String,
    @SerializedName("button_loc") @Expose private val buttonLocation: String,
    @SerializedName("drama_id") @Expose private val dramaId: String
) : OperationMeta {
    /**
     * Shares the drama_id key with MissionNotifyClickMeta, whose contentId property is serialized
     * under the same name.
     */
    override val operation: String
        get() = "click"
    override val event: String
        get() = "onclick_button"
}
