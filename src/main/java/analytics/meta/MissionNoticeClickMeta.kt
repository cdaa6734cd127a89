/*
 * Records a mission notice button click with id, title and location.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Click meta for mission notice
 */
data class MissionNoticeClickMeta(
    @SerializedName("button_id") @Expose private val buttonId: String,
    @SerializedName("button_title") @Expose private val buttonTitle: String,
    @SerializedName("button_loc") @Expose private val buttonLocation: String
) : OperationMeta {
    /**
     * Uses the same JSON keys and event as ButtonClickMeta, but its fields are non-null, so Gson
     * writes all three keys.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
