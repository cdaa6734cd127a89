/*
 * Implements PurchaseService by forwarding each call to a PurchaseApi Retrofit proxy built once
 * for each instance. Arguments are wrapped in the matching request body type. Results are passed
 * through as they are, reshaped with map, or replaced by Unit when only completion matters. No
 * request runs until its Single is subscribed, and HTTP or Gson errors arrive through onError.
 */
package api.purchase

import api.invite.ApiShareInvite
import app.api.model.ApiDataResponse
import api.model5.ApiOwnershipEnvelop
import api.model5.ApiPackage
import api.model5.ApiPackageGroup
import api.model5.ApiProduct
import api.model5.ApiResponse
import app.api.body.ApiBodySubscribeProduct
import app.api.body.ApiBodySyncPurchase
import app.api.body.ApiBodyUnsubscribeByLinePay
import app.api.body.ApiBodyUnsubscribeByPromotionCode
import app.api.body.ApiBodyUnsubscribeByTapPay
import app.api.body.ApiBodyUnsubscribeThirdPartySubscriptions
import app.api.purchase.PurchaseApi
import app.invite.ApiBodyInviteCode
import app.invite.ShareMemberDeleteRequest
import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitPurchaseService(okHttpClient: OkHttpClient) : PurchaseService {

    /**
     * Uses a different base URL from RetrofitDramaService but the same kind of client, Gson source
     * and RxJava3 adapter.
     */
    private val api: PurchaseApi = Retrofit.Builder()
        .baseUrl("https://api.video-service.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(PurchaseApi::class.java)

    /**
     * Passes packageId straight through and returns the ApiDataResponse wrapper as received.
     */
    override fun fetchPackage(packageId: String): Single<ApiDataResponse<ApiPackage>> {
        return api.getPackageDetail(packageId)
    }

    /**
     * Returns the createShareInviteUrl response unchanged as an ApiShareInvite.
     */
    override fun fetchAccount(): Single<ApiShareInvite> {
        return api.createShareInviteUrl()
    }

    /**
     * Returns the result of getSubscriptionOrder without mapping.
     */
    override fun fetchStatus(): Single<ApiOwnershipEnvelop> {
        return api.getSubscriptionOrder()
    }

    override fun fetchPurchaseHistory(): Single<List<Any>> {
        // The cast inside map turns a response that is not a list into a ClassCastException, which
        // is delivered through onError.
        return api.getDoublePayList().map { it as List<Any> }
    }

    /**
     * Sends the three values as an ApiBodyUnsubscribeByPromotionCode to cancelPromotionCode; the
     * response is dropped.
     */
    override fun applyPromotion(
        productId: String,
        orderId: String,
        promotionCode: String
    ): Single<Unit> {
        return api.cancelPromotionCode(
            ApiBodyUnsubscribeByPromotionCode(
                productId,
                orderId,
                promotionCode
            )
        ).map { Unit }
    }

    /**
     * Unwraps the data field; a null data becomes an empty list, so subscribers never get null.
     */
    override fun fetchPurchases(): Single<List<ApiProduct>> {
        return api.getProducts().map { it.data ?: emptyList() }
    }

    /**
     * Wraps memberId in a ShareMemberDeleteRequest and returns the Single<Unit> from
     * removeShareMember directly.
     */
    override fun registerMember(memberId: String): Single<Unit> {
        return api.removeShareMember(ShareMemberDeleteRequest(memberId))
    }

    /**
     * Argument order must match the ApiBodySyncPurchase constructor; all four are Strings, so a swap
     * still compiles.
     */
    override fun verifyReceipt(
        packageName: String,
        sku: String,
        token: String,
        packageId: String
    ): Single<ApiResponse<api.model5.ApiMessage>> {
        return api.verifyGooglePlayReceipt(
            ApiBodySyncPurchase(
                packageName,
                sku,
                token,
                packageId
            )
        )
    }

    /**
     * Four String arguments go positionally into ApiBodySubscribeProduct, so the compiler cannot
     * catch a swap.
     */
    override fun verifyPurchase(
        purchaseToken: String,
        packageName: String,
        productId: String,
        orderId: String
    ): Single<ApiProduct> {
        return api.purchaseProduct(
            ApiBodySubscribeProduct(
                purchaseToken,
                packageName,
                productId,
                orderId
            )
        )
    }

    /**
     * Packs the arguments into ApiBodyUnsubscribeByLinePay in the order productId, platform,
     * orderId for cancelLinePay, then maps the response to Unit.
     */
    override fun notifyPurchase(productId: String, platform: String, orderId: String): Single<Unit> {
        return api.cancelLinePay(
            ApiBodyUnsubscribeByLinePay(
                productId,
                platform,
                orderId
            )
        ).map { Unit }
    }

    /**
     * Wraps inviteCode in ApiBodyInviteCode for addShareMember and returns that Single<Unit> as it
     * is.
     */
    override fun redeemInviteCode(inviteCode: String): Single<Unit> {
        return api.addShareMember(ApiBodyInviteCode(inviteCode))
    }

    /**
     * Forwards type unchanged to getPackageGroups and returns the wrapped list as received.
     */
    override fun fetchProductList(type: String): Single<ApiDataResponse<List<ApiPackageGroup>>> {
        return api.getPackageGroups(type)
    }

    /**
     * dealId is sent as an ApiBodyUnsubscribeThirdPartySubscriptions to cancelSubscription.
     */
    override fun claimDeal(dealId: String): Single<Unit> {
        return api.cancelSubscription(ApiBodyUnsubscribeThirdPartySubscriptions(dealId))
            .map { Unit }
    }

    /**
     * Sends productId and orderId as an ApiBodyUnsubscribeByTapPay to cancelTappay and discards
     * the response.
     */
    override fun cancelOrder(productId: String, orderId: String): Single<Unit> {
        return api.cancelTappay(
            ApiBodyUnsubscribeByTapPay(
                productId,
                orderId
            )
        ).map { Unit }
    }
}
