// Stands in for com.android.billingclient.api.BillingFlowParams of the Play Billing library (left out of pom.xml,
// see BillingClient.kt): the product (with its offer token) a purchase flow is for and, when it replaces a
// subscription, the old purchase's token and the replacement mode.
package com.android.billingclient.api

class BillingFlowParams private constructor(
    internal val productDetailsParamsList: List<ProductDetailsParams?>,
    internal val subscriptionUpdateParams: SubscriptionUpdateParams?,
) {

    class ProductDetailsParams private constructor(
        internal val productDetails: ProductDetails,
        internal val offerToken: String?,
    ) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null

            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }

            fun setOfferToken(offerToken: String) = apply { this.offerToken = offerToken }

            /** A subscription is bought through one of its offers, so it needs the offer's token. */
            fun build(): ProductDetailsParams {
                val details = requireNotNull(productDetails) { "No product details set" }
                if (details.productType == BillingClient.ProductType.SUBS) {
                    requireNotNull(offerToken) { "A subscription needs its offer token" }
                }
                return ProductDetailsParams(details, offerToken)
            }
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class SubscriptionUpdateParams private constructor(
        internal val oldPurchaseToken: String,
        internal val replacementMode: Int,
    ) {
        /** How a new subscription takes over from the old one (the values the store defines). */
        @Retention(AnnotationRetention.SOURCE)
        annotation class ReplacementMode {
            companion object {
                const val UNKNOWN_REPLACEMENT_MODE = 0
                const val WITH_TIME_PRORATION = 1
                const val CHARGE_PRORATED_PRICE = 2
                const val WITHOUT_PRORATION = 3
                const val CHARGE_FULL_PRICE = 5
                const val DEFERRED = 6
            }
        }

        class Builder internal constructor() {
            private var oldPurchaseToken: String? = null
            private var replacementMode = ReplacementMode.UNKNOWN_REPLACEMENT_MODE

            fun setOldPurchaseToken(purchaseToken: String) = apply { oldPurchaseToken = purchaseToken }

            fun setSubscriptionReplacementMode(@ReplacementMode replacementMode: Int) = apply { this.replacementMode = replacementMode }

            fun build() = SubscriptionUpdateParams(
                requireNotNull(oldPurchaseToken) { "No old purchase token set" },
                replacementMode
            )
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productDetailsParamsList: List<ProductDetailsParams?> = emptyList()
        private var subscriptionUpdateParams: SubscriptionUpdateParams? = null

        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams?>) =
            apply { this.productDetailsParamsList = productDetailsParamsList }

        fun setSubscriptionUpdateParams(subscriptionUpdateParams: SubscriptionUpdateParams) =
            apply { this.subscriptionUpdateParams = subscriptionUpdateParams }

        fun build() = BillingFlowParams(productDetailsParamsList, subscriptionUpdateParams)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
