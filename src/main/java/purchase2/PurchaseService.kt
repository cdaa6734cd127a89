package purchase2

import io.reactivex.rxjava3.core.Single as r_2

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
 * Contract for purchase and subscription calls. Every member returns its result wrapped in r_2,
 * except getCachedSubscriptions.
 */
interface PurchaseService {
    fun fetchPackage(packageId: String): r_2<Package>
    fun fetchPaymentInfo(): r_2<ApiShareInvite>
    fun fetchOwnership(): r_2<OwnershipEnvelop>
    fun fetchPurchases(): r_2<List<Any>>

    fun applyPromotion(productId: String, orderId: String, promotionCode: String): r_2<Unit>
    fun restorePurchases(memberId: String): r_2<Unit>
    fun verifyPurchase(packageName: String, productId: String, token: String, packageId: String): r_2<ApiResponse<ApiMessage>>
    fun acknowledgePurchase(purchaseToken: String, packageName: String, productId: String, orderId: String): r_2<ApiProduct>
    fun reportPurchase(productId: String, platform: String, orderId: String): r_2<Unit>
    fun redeemInviteCode(inviteCode: String): r_2<Unit>
    fun claimDeal(dealId: String): r_2<Unit>
    fun cancelOrder(productId: String, orderId: String): r_2<Unit>

    fun fetchPackageGroups(): r_2<List<PackageGroup>>
    /**
     * Fetches only the offers for the given product ids. fetchAllLegacyOffers takes no filter.
     */
    fun fetchLegacyOffers(productIds: List<String>): r_2<List<LegacyOffer>>
    fun fetchAllLegacyOffers(): r_2<List<LegacyOffer>>

    fun fetchSubscriptions(): r_2<List<PurchaseBackground>>
    /**
     * Returns a plain list rather than r_2, so callers get the value directly with no wrapper.
     */
    fun getCachedSubscriptions(): List<PurchaseBackground>
}
