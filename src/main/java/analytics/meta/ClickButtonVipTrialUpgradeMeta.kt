/*
 * Button-click payload with only a button title and id, reported under "click" and
 * "onclick_button" like the other click metas.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ClickButtonVipTrialUpgradeMeta(
    @Expose @SerializedName("button_title")
    private val buttonTitle: String,
    @Expose @SerializedName("button_id")
    private val buttonId: String
) : OperationMeta {
    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
