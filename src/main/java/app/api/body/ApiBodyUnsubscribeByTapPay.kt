/*
 * Gson request body for cancelling a TapPay subscription, identified by product and order IDs.
 */
package app.api.body

import com.google.gson.annotations.SerializedName

data class ApiBodyUnsubscribeByTapPay(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("orderId")
    val orderId: String
)
