/*
 * Declares the calls the purchase code relies on. They read packages, payment info, ownership and
 * purchases, act on orders, promotions, invites and deals, load package groups and legacy offers,
 * and look up subscriptions.
 */
package purchase2

import io.reactivex.rxjava3.core.Single

import api.invite.ApiShareInvite

import api.model.PurchaseBackground

import com.welsavo.app.brivetec.entity.purchase.OwnershipEnvelop
import com.welsavo.app.brivetec.entity.purchase.Package
import com.welsavo.app.brivetec.entity.purchase.PackageGroup
import com.welsavo.app.brivetec.entity.purchase.legacy.LegacyOffer

import api.model5.ApiMessage
import api.model5.ApiProduct
import api.model5.ApiResponse

/**
 * Contract for purchase and subscription calls. Every member returns its result wrapped in Single,
 * except getCachedSubscriptions.
 */
interface PurchaseService {
    fun fetchPackage(packageId: String): Single<Package>
    fun fetchPaymentInfo(): Single<ApiShareInvite>
    fun fetchOwnership(): Single<OwnershipEnvelop>
    fun fetchPurchases(): Single<List<Any>>

    /**
     * Most actions emit Unit, so success shows only as the Single emitting a value, and failure as
     * its error.
     */
    fun applyPromotion(productId: String, orderId: String, promotionCode: String): Single<Unit>
    fun restorePurchases(memberId: String): Single<Unit>
    /**
     * verifyPurchase and acknowledgePurchase are the actions that return server data: an
     * ApiResponse of ApiMessage and an ApiProduct.
     */
    fun verifyPurchase(packageName: String, productId: String, token: String, packageId: String): Single<ApiResponse<ApiMessage>>
    fun acknowledgePurchase(purchaseToken: String, packageName: String, productId: String, orderId: String): Single<ApiProduct>
    fun reportPurchase(productId: String, platform: String, orderId: String): Single<Unit>
    fun redeemInviteCode(inviteCode: String): Single<Unit>
    fun claimDeal(dealId: String): Single<Unit>
    fun cancelOrder(productId: String, orderId: String): Single<Unit>

    fun fetchPackageGroups(): Single<List<PackageGroup>>
    /**
     * Takes the product ids to look up, whereas fetchAllLegacyOffers takes no filter.
     */
    fun fetchLegacyOffers(productIds: List<String>): Single<List<LegacyOffer>>
    fun fetchAllLegacyOffers(): Single<List<LegacyOffer>>

    /**
     * Asynchronous counterpart of getCachedSubscriptions, with the same element type.
     */
    fun fetchSubscriptions(): Single<List<PurchaseBackground>>
    /**
     * Returns a plain list rather than Single, so callers get the value directly with no wrapper.
     */
    fun getCachedSubscriptions(): List<PurchaseBackground>
}
