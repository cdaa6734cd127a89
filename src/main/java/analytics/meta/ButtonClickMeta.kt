/*
 * Describes a generic button click as three nullable Gson fields, paired with the fixed click
 * operation and onclick_button event; being open, subclasses reuse this pairing.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * General meta for onclick_button
 */
open class ButtonClickMeta(
    @SerializedName("button_id") @Expose private val buttonId: String?,
    @SerializedName("button_title") @Expose private val buttonTitle: String?,
    @SerializedName("button_loc") @Expose private val buttonLocation: String?
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
