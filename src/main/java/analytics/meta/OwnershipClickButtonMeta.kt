/*
 * Button-click payload, sent as "click"/"onclick_button", for a purchase flow, carrying the
 * button, the plan payment and the payment gateway.
 */
package analytics.meta

import analytics2.OperationMeta
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only itemId is nullable, and with Gson's default settings a null itemId leaves the item_id key
 * out of the JSON.
 */
data class OwnershipClickButtonMeta(
    @Expose @SerializedName("button_id")
    private val buttonId: String,
    @Expose @SerializedName("button_title")
    private val buttonTitle: String,
    @Expose @SerializedName("plan_payment")
    private val planPayment: String,
    @Expose @SerializedName("payment_gateway")
    private val paymentGateway: String,
    @Expose @SerializedName("item_id")
    private val itemId: String?
) : OperationMeta {

    override val operation: String get() = "click"
    override val event: String get() = "onclick_button"
}
