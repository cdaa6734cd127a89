/*
 * Models a purchasable offer as Gson deserializes it from JSON, with each field mapped by its
 * @SerializedName key and marked @Expose. The two dates are converted through
 * Date2LongTypeAdapter, and paymentGateway, item and changeRules may be absent. The Play Billing
 * ProductDetails field defaults to null and, being a var, can be attached after parsing.
 */
package com.welsavo.app.brivetec.entity.purchase

import com.android.billingclient.api.ProductDetails
import com.welsavo.utils.gson.Date2LongTypeAdapter
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only productDetails is mutable; every other property is fixed at construction, and the data
 * class compares offers by all sixteen fields, productDetails included.
 */
data class Offer(
    // 方案 id
    @Expose
    @SerializedName("id")
    val id: Int,
    @Expose
    @SerializedName("name")
    val name: String,
    @Expose
    @SerializedName("squareThumbUrl")
    val squareThumbUrl: String,
    @Expose
    @SerializedName("sku")
    val sku: String,
    @Expose
    @SerializedName("productId")
    val productId: String,
    @Expose
    @SerializedName("startedAt")
    @JsonAdapter(Date2LongTypeAdapter::class)
    val startedAt: Date,
    @Expose
    @SerializedName("expiredAt")
    @JsonAdapter(Date2LongTypeAdapter::class)
    val expiredAt: Date,
    @Expose
    @SerializedName("priceText")
    val priceText: String,
    @Expose
    @SerializedName("previousPriceText")
    val previousPriceText: String,
    @Expose
    @SerializedName("descHtml")
    val descHtml: String,
    @Expose
    @SerializedName("memoHtml")
    val memoHtml: String,
    @Expose
    @SerializedName("lineItemsHtml")
    val lineItemsHtml: List<String>,
    @Expose
    @SerializedName("paymentGateway")
    val paymentGateway: PaymentGateway?,
    @Expose
    @SerializedName("item")
    val item: Item?,
    @Expose
    @SerializedName("changeRules")
    val changeRules: List<OfferChangeRule>?,
    @Expose
    @SerializedName("ProductDetail")
    var productDetails: ProductDetails? = null,
)
