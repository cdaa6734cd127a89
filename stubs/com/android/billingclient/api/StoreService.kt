// Stands in for the store's billing service (part of the store app, which no machine here has; not rebuilt) for the
// BillingClient stand-in beside it: the store's catalogue, read from catalogue.json beside this file, and the
// purchases the store holds for the device's account. It takes no payment, so it holds no purchase unless a test
// adds one (hold, called from code among the tests alone).
package com.android.billingclient.api

import org.json.JSONObject
import java.io.File
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

object StoreService {

    /** The catalogue's path, from the project directory (where the app runs here). */
    const val CATALOGUE_PATH = "stubs/com/android/billingclient/api/catalogue.json"

    private val catalogue: List<ProductDetails> by lazy {
        val file = File(CATALOGUE_PATH)
        if (!file.isFile) return@lazy emptyList()
        val products = JSONObject(file.readText()).getJSONArray("products")
        List(products.length()) { toProductDetails(products.getJSONObject(it)) }
    }

    /** Held purchases by token, each with its product type. */
    private val held = LinkedHashMap<String, Pair<String, Purchase>>()

    /**
     * Holds [purchase] (of [productType]) for the account until the returned handle is closed. Only code among the
     * tests calls this: the store here takes no payment.
     */
    fun hold(productType: String, purchase: Purchase): AutoCloseable {
        synchronized(held) { held[purchase.purchaseToken] = productType to purchase }
        return AutoCloseable { synchronized(held) { held.remove(purchase.purchaseToken) } }
    }

    internal fun productDetails(productId: String, productType: String): ProductDetails? =
        catalogue.firstOrNull { it.productId == productId && it.productType == productType }

    internal fun heldPurchases(productType: String): List<Purchase> =
        synchronized(held) { held.values.filter { it.first == productType }.map { it.second } }

    /** A held purchase is acknowledged: the store reports it so from now on. */
    internal fun acknowledge(token: String): Boolean = synchronized(held) {
        val (type, purchase) = held[token] ?: return false
        val json = JSONObject(purchase.originalJson).put("acknowledged", true).toString()
        held[token] = type to Purchase(json, purchase.signature)
        true
    }

    /** A consumed purchase is no longer held. */
    internal fun consume(token: String): Boolean = synchronized(held) { held.remove(token) != null }

    private fun toProductDetails(entry: JSONObject): ProductDetails {
        val type = entry.getString("type")
        val currency = entry.getString("currency")
        val price = BigDecimal(entry.getString("price"))
        val formattedPrice = NumberFormat.getCurrencyInstance().apply { this.currency = Currency.getInstance(currency) }.format(price)
        val subscription = type == BillingClient.ProductType.SUBS
        return ProductDetails(
            productId = entry.getString("productId"),
            productType = type,
            name = entry.getString("name"),
            description = entry.optString("description"),
            oneTimePurchaseOfferDetails = if (subscription) null else ProductDetails.OneTimePurchaseOfferDetails(
                priceAmountMicros = price.movePointRight(6).toLong(),
                priceCurrencyCode = currency
            ),
            subscriptionOfferDetails = if (!subscription) null else listOf(
                ProductDetails.SubscriptionOfferDetails(
                    offerToken = entry.getString("offerToken"),
                    pricingPhases = ProductDetails.PricingPhases(
                        listOf(ProductDetails.PricingPhase(formattedPrice, currency))
                    )
                )
            )
        )
    }
}
