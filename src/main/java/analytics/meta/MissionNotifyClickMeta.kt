package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Click meta for mission notification
 */
data class MissionNotifyClickMeta(
    @SerializedName("button_title") @Expose private val buttonTitle: String,
    @SerializedName("button_id") @Expose private val buttonId: String,
    @SerializedName("button_loc") @Expose private val buttonLocation: String,
    @SerializedName("drama_id") @Expose private val contentId: String
) : OperationMeta {
    /**
     * contentId carries the SerializedName name drama_id, the same name VoucherPlanEntranceClickMeta uses for
     * dramaId.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
