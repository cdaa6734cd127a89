// Stands in for com.android.billingclient.api.ProductDetails of the Play Billing library (left out of pom.xml, see
// BillingClient.kt): a product of the store's catalogue (catalogue.json beside this file) with its price; a
// subscription has one offer, whose one pricing phase is its recurring price.
package com.android.billingclient.api

class ProductDetails internal constructor(
    val productId: String,
    val productType: String,
    val name: String,
    val description: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?,
) {

    class OneTimePurchaseOfferDetails internal constructor(
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
    )

    class SubscriptionOfferDetails internal constructor(
        val offerToken: String,
        val pricingPhases: PricingPhases,
    )

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase internal constructor(
        val formattedPrice: String,
        val priceCurrencyCode: String,
    )

    override fun toString() = "ProductDetails($productId, $productType)"
}
