/*
 * Holds one offer's Gson-mapped fields, each price as both a string and a Float, plus the Play
 * Billing ProductDetails, the only field without a default.
 */
package com.welsavo.app.brivetec.entity.purchase.legacy

import com.android.billingclient.api.ProductDetails
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LegacyOffer(
    @Expose @SerializedName("productId") val productId: String? = null,
    @Expose @SerializedName("serverProductId") val serverProductId: Int = 0,
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("description") val description: String? = null,
    @Expose @SerializedName("originalPrice") val originalPrice: String? = null,
    @Expose @SerializedName("originalPriceDecimal") val originalPriceDecimal: Float = 0f,
    @Expose @SerializedName("specialPrice") val specialPrice: String? = null,
    @Expose @SerializedName("specialPriceDecimal") val specialPriceDecimal: Float = 0f,
    @Expose @SerializedName("buyable") val buyable: Boolean = false,
    @Expose @SerializedName("days") val days: Int = 0,
    @Expose @SerializedName("productDetails") val productDetails: ProductDetails
) {
    var selected: Boolean = false
}
