/*
 * Button-click payload, sent as "click"/"onclick_button", that names the page, the button title
 * and the button id.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As a data class, two instances with the same three values are equal; none of the values may be
 * null.
 */
data class ClickButtonMeta(
    @Expose @SerializedName("page_title")
    private val pageTitle: String,
    @Expose @SerializedName("button_title")
    private val buttonTitle: String,
    @Expose @SerializedName("button_id")
    private val buttonId: String
) : OperationMeta {

    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
