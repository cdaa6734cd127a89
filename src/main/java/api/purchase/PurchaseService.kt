/*
 * Declares the purchase, subscription and share-member calls as RxJava Singles, and callers
 * subscribe to start each request. RetrofitPurchaseService maps each method to one PurchaseApi
 * endpoint, so the endpoint there, not the method name here, decides which request is sent.
 */
package api.purchase

import api.invite.ApiShareInvite
import app.api.model.ApiDataResponse
import api.model5.ApiOwnershipEnvelop
import api.model5.ApiPackage
import api.model5.ApiPackageGroup
import api.model5.ApiProduct
import api.model5.ApiResponse
import io.reactivex.rxjava3.core.Single

interface PurchaseService {

    /**
     * Results of type Single<Unit> carry no data: subscribers learn only whether the call
     * succeeded or failed.
     */
    fun notifyPurchase(productId: String, platform: String, orderId: String): Single<Unit>

    fun applyPromotion(productId: String, orderId: String, promotionCode: String): Single<Unit>

    fun redeemInviteCode(inviteCode: String): Single<Unit>

    fun fetchProductList(type: String): Single<ApiDataResponse<List<ApiPackageGroup>>>

    fun verifyReceipt(packageName: String, sku: String, token: String, packageId: String): Single<ApiResponse<api.model5.ApiMessage>>

    fun fetchAccount(): Single<ApiShareInvite>

    fun cancelOrder(productId: String, orderId: String): Single<Unit>

    fun claimDeal(dealId: String): Single<Unit>

    fun verifyPurchase(purchaseToken: String, packageName: String, productId: String, orderId: String): Single<ApiProduct>

    fun registerMember(memberId: String): Single<Unit>

    fun fetchPackage(packageId: String): Single<ApiDataResponse<ApiPackage>>

    /**
     * Typed as List<Any>, so callers must cast each element themselves.
     */
    fun fetchPurchaseHistory(): Single<List<Any>>

    fun fetchPurchases(): Single<List<ApiProduct>>

    fun fetchStatus(): Single<ApiOwnershipEnvelop>
}
