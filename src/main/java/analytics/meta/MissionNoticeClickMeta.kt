package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Click meta for mission notice
 */
data class MissionNoticeClickMeta(
    @c_2("button_id") @a_2 private val buttonId: String,
    @c_2("button_title") @a_2 private val buttonTitle: String,
    @c_2("button_loc") @a_2 private val buttonLocation: String
) : OperationMeta {
    /**
     * Same click and onclick_button pair as ButtonClickMeta, but all three fields are non-null.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
