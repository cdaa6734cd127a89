/*
 * Gson request body for cancelling a subscription tied to a promotion code, sending product, order
 * and code.
 */
package app.api.body

import com.google.gson.annotations.SerializedName

data class ApiBodyUnsubscribeByPromotionCode(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("promotionCode")
    val promotionCode: String
)
