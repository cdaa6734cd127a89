// Stands in for com.android.billingclient.api.BillingClient of the Play Billing library (com.android.billingclient:
// billing, left out of pom.xml: it looks for the store app's billing service, which no machine here has). The
// store's billing service is not rebuilt: this client talks to the plain StoreService beside it, which takes no
// payment. A connection is set up at once; product details come from the store's catalogue; a purchase flow ends
// with the purchases listener getting USER_CANCELED and no purchase; held purchases are those StoreService holds
// (none unless a test adds one).
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener) {

    @Retention(AnnotationRetention.SOURCE)
    annotation class ProductType {
        companion object {
            const val INAPP = "inapp"
            const val SUBS = "subs"
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class FeatureType

    @Retention(AnnotationRetention.SOURCE)
    annotation class BillingResponseCode {
        companion object {
            const val FEATURE_NOT_SUPPORTED = -2
            const val SERVICE_DISCONNECTED = -1
            const val OK = 0
            const val USER_CANCELED = 1
            const val SERVICE_UNAVAILABLE = 2
            const val BILLING_UNAVAILABLE = 3
            const val ITEM_UNAVAILABLE = 4
            const val DEVELOPER_ERROR = 5
            const val ERROR = 6
            const val ITEM_ALREADY_OWNED = 7
            const val ITEM_NOT_OWNED = 8
        }
    }

    class Builder internal constructor(context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases(params: PendingPurchasesParams) = this

        fun build() = BillingClient(requireNotNull(listener) { "No purchases listener set" })
    }

    @Volatile
    private var connected = false

    val isReady: Boolean get() = connected

    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    fun isFeatureSupported(@FeatureType feature: String): BillingResult = when {
        !connected -> result(BillingResponseCode.SERVICE_DISCONNECTED)
        feature in SUPPORTED_FEATURES -> result(BillingResponseCode.OK)
        else -> result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature $feature is not supported")
    }

    /**
     * The store would show its purchase sheet here. No payment can be taken: the flow is launched (OK) for a
     * product of the catalogue, and the purchases listener then gets USER_CANCELED with no purchase, on the main
     * thread as the store answers.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return result(BillingResponseCode.SERVICE_DISCONNECTED)
        val product = params.productDetailsParamsList.firstOrNull()?.productDetails
            ?: return result(BillingResponseCode.DEVELOPER_ERROR, "No product to purchase")
        if (StoreService.productDetails(product.productId, product.productType) == null) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown product ${product.productId}")
        }
        Handler(Looper.getMainLooper()).post {
            purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "No payment is taken"), null)
        }
        return result(BillingResponseCode.OK)
    }

    /** The asked products that the catalogue holds with the asked type; the others are left out. */
    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        if (!connected) {
            listener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), QueryProductDetailsResult(emptyList()))
            return
        }
        val details = params.productList.mapNotNull { StoreService.productDetails(it.productId, it.productType) }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK), QueryProductDetailsResult(details))
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        if (!connected) {
            listener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), emptyList())
            return
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), StoreService.heldPurchases(params.productType))
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        listener.onAcknowledgePurchaseResponse(
            when {
                !connected -> result(BillingResponseCode.SERVICE_DISCONNECTED)
                StoreService.acknowledge(params.purchaseToken) -> result(BillingResponseCode.OK)
                else -> result(BillingResponseCode.ITEM_NOT_OWNED, "No held purchase has this token")
            }
        )
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        listener.onConsumeResponse(
            when {
                !connected -> result(BillingResponseCode.SERVICE_DISCONNECTED)
                StoreService.consume(params.purchaseToken) -> result(BillingResponseCode.OK)
                else -> result(BillingResponseCode.ITEM_NOT_OWNED, "No held purchase has this token")
            },
            params.purchaseToken
        )
    }

    private fun result(code: Int, message: String = "") =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()

    companion object {
        /** What the store supports: subscriptions and their updates. */
        private val SUPPORTED_FEATURES = setOf("subscriptions", "subscriptionsUpdate")

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
