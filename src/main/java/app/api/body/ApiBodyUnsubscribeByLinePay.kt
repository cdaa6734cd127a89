/*
 * Gson request body for cancelling a subscription through LINE Pay, identifying the product,
 * platform and order.
 */
package app.api.body

import com.google.gson.annotations.SerializedName

data class ApiBodyUnsubscribeByLinePay(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("orderId")
    val orderId: String
)
