package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Click meta for mission notification
 */
data class MissionNotifyClickMeta(
    @c_2("button_title") @a_2 private val buttonTitle: String,
    @c_2("button_id") @a_2 private val buttonId: String,
    @c_2("button_loc") @a_2 private val buttonLocation: String,
    @c_2("drama_id") @a_2 private val contentId: String
) : OperationMeta {
    /**
     * contentId carries the c_2 name drama_id, the same name VoucherPlanEntranceClickMeta uses for
     * dramaId.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
