package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * General meta for onclick_button with button_loc
 */
open class ButtonLocClickMeta(
    @c_2("button_id") @a_2 private val buttonId: String,
    @c_2("button_loc") @a_2 private val buttonLoc: String
) : OperationMeta {
    /**
     * Like ButtonClickMeta without button_title, and both fields here are non-null.
     */
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
