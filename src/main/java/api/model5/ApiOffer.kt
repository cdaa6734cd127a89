/*
 * Gson-mapped offer for an item, carrying its SKU, validity window, payment gateway, display
 * metadata, owning item, and rules for changing to another offer. As with ApiItem, every parameter
 * has a default, so keys missing from the JSON keep those defaults.
 */
package api.model5

import com.welsavo.utils.gson.Date2LongTypeAdapter
import java.io.Serializable
import java.util.Date
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ApiOffer(
    @SerializedName("id") @Expose val id: Int? = 0,
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("squareThumbUrl") @Expose val squareThumbUrl: String? = null,
    @SerializedName("sku") @Expose val sku: String? = null,
    @SerializedName("startedAt") @Expose @JsonAdapter(Date2LongTypeAdapter::class) val startedAt: Date? = null,
    @SerializedName("expiredAt") @Expose @JsonAdapter(Date2LongTypeAdapter::class) val expiredAt: Date? = null,
    @SerializedName("paymentGateway") @Expose val paymentGateway: ApiPaymentGateway? = null,
    @SerializedName("metadata") @Expose val metadata: Metadata? = null,
    @SerializedName("item") @Expose val item: ApiItem? = null,
    @SerializedName("changeRules") @Expose val changeRules: List<ApiOfferChangeRule>? = emptyList()
) : Serializable {

    data class Metadata(
        @SerializedName("priceText") @Expose val priceText: String? = null,
        @SerializedName("previousPriceText") @Expose val previousPriceText: String? = null,
        @SerializedName("descHtml") @Expose val descHtml: String? = null,
        @SerializedName("memoHtml") @Expose val memoHtml: String? = null,
        @SerializedName("lineItemsHtml") @Expose val lineItemsHtml: List<String> = emptyList(),
    ) : Serializable
}
