/*
 * Records a button click keyed by id and location; for example, arguments play and home serialize
 * as {"button_id":"play","button_loc":"home"} when Gson honors Expose.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * General meta for onclick_button with button_loc
 */
open class ButtonLocClickMeta(
    @SerializedName("button_id") @Expose private val buttonId: String,
    @SerializedName("button_loc") @Expose private val buttonLoc: String
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
