/*
 * Gson request body for a subscription purchase, carrying the purchase token, package, product and
 * order identifiers under matching JSON keys.
 */
package app.api.body

import com.google.gson.annotations.SerializedName

data class ApiBodySubscribeProduct(
    @SerializedName("purchaseToken")
    val purchaseToken: String,
    @SerializedName("packageName")
    val packageName: String,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("orderId")
    val orderId: String
)
