/*
 * Models the steps of buying one item as a sealed hierarchy. Every state carries the Item, and
 * some also carry an Offer, a change rule or a completed billing Purchase.
 */
package com.welsavo.app.brivetec.ui.purchase.thirdparty

import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.entity.purchase.Item
import com.welsavo.app.brivetec.entity.purchase.Offer
import com.welsavo.app.brivetec.entity.purchase.OfferChangeRule

sealed class ItemPurchaseState(
    val item: Item,
) {
    class OfferSelectedState(item: Item, private val offer: Offer): ItemPurchaseState(item)

    /**
     * Holds everything known once billing has returned a Purchase for the chosen offer.
     */
    class PurchaseCompletedState(item: Item, val offer: Offer, val changeRule: OfferChangeRule, val purchase: Purchase): ItemPurchaseState(item)

    class OfferChangeState(item: Item, val offer: Offer): ItemPurchaseState(item)

    class ItemOnlyState(item: Item): ItemPurchaseState(item)

    class OfferRestoreState(item: Item, val offer: Offer): ItemPurchaseState(item)

    class ItemRestoreState(item: Item): ItemPurchaseState(item)
}
