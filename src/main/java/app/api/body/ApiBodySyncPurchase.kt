/*
 * Gson request body for syncing a purchase, serialising the package name, SKU, token and package
 * identifier under the listed JSON keys.
 */
package app.api.body

import com.google.gson.annotations.SerializedName

data class ApiBodySyncPurchase(
    @SerializedName("packageName")
    val packageName: String,
    @SerializedName("sku")
    val sku: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("packageId")
    val packageId: String
)
