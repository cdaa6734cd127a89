package com.welsavo.app.brivetec.entity.purchase.legacy

import com.android.billingclient.api.ProductDetails
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only productDetails lacks a default, so every instance must supply it.
 */
data class LegacyOffer(
    @a_2 @c_2("productId") val productId: String? = null,
    @a_2 @c_2("serverProductId") val serverProductId: Int = 0,
    @a_2 @c_2("name") val name: String? = null,
    @a_2 @c_2("description") val description: String? = null,
    @a_2 @c_2("originalPrice") val originalPrice: String? = null,
    @a_2 @c_2("originalPriceDecimal") val originalPriceDecimal: Float = 0f,
    @a_2 @c_2("specialPrice") val specialPrice: String? = null,
    @a_2 @c_2("specialPriceDecimal") val specialPriceDecimal: Float = 0f,
    @a_2 @c_2("buyable") val buyable: Boolean = false,
    @a_2 @c_2("days") val days: Int = 0,
    @a_2 @c_2("productDetails") val productDetails: ProductDetails
) {
    /**
     * Declared outside the constructor, so equals, hashCode and toString ignore it, and copy()
     * resets it to false.
     */
    var selected: Boolean = false
}
