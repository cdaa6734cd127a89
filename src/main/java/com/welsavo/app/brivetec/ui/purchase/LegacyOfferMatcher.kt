package com.welsavo.app.brivetec.ui.purchase

import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.entity.purchase.legacy.LegacyOffer

/**
 * Matcher from a purchase to a [LegacyOffer]
 *
 * @see LegacyOffer
 */
class LegacyOfferMatcher {
    companion object {
        /**
         * Match a purchase to a [LegacyOffer]
         *
         * @param purchases List of purchases
         * @param products List of offers available
         *
         * @return The matching [LegacyOffer], or null when there is none.
         */
        fun findMatchingOffer(
            purchases: List<Purchase>?,
            products: List<LegacyOffer>?,
        ): LegacyOffer? {
            // Missing input is reported the same way as no match.
            if (purchases == null || products == null)
                return null

            // Purchase order wins: the first purchase with any matching offer decides, and within
            // it the first offer in the list.
            for (purchase in purchases) {
                for (offer in products) {
                    // Only the first product of each purchase is compared. first() throws if a
                    // purchase has no products.
                    if (purchase.products.first() == offer.productId)
                        return offer
                }
            }

            return null
        }
    }
}
