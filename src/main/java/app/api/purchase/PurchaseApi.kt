/*
 * Declares the HTTP endpoints for listing products and package groups, buying products, verifying
 * Google Play receipts, reading the subscription order, cancelling payments and managing shared
 * members. Retrofit builds the implementation from these annotations. Each method returns an
 * RxJava Single that sends the request when subscribed and emits one parsed body or an error. The
 * interface keeps no state, so the calls need no set order. Routes mix /v1 paths with /purchase/v2
 * paths.
 */
package app.api.purchase

import app.api.body.ApiBodySubscribeProduct
import app.api.body.ApiBodySyncPurchase
import app.api.body.ApiBodyUnsubscribeByLinePay
import app.api.body.ApiBodyUnsubscribeByPromotionCode
import app.api.body.ApiBodyUnsubscribeByTapPay
import app.api.body.ApiBodyUnsubscribeThirdPartySubscriptions
import app.api.model.ApiDataResponse
import api.invite.ApiShareInvite
import api.model5.ApiErrorMessage
import api.model5.ApiMessage
import api.model5.ApiOwnershipEnvelop
import api.model5.ApiPackage
import api.model5.ApiPackageGroup
import api.model5.ApiProduct
import api.model5.ApiResponse
import app.invite.ApiBodyInviteCode
import app.invite.ShareMemberDeleteRequest
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PurchaseApi {

    @GET("/v1/purchase/product")
    fun getProducts(): Single<ApiDataResponse<List<ApiProduct>>>

    @POST("/v1/purchase/product")
    fun purchaseProduct(@Body body: ApiBodySubscribeProduct): Single<ApiProduct>

    @GET("/purchase/v2/package-groups")
    fun getPackageGroups(
        @Query("type") type: String,
    ): Single<ApiDataResponse<List<ApiPackageGroup>>>

    /**
     * The packageId value is put into the {package_id} segment of the path.
     */
    @GET("/purchase/v2/package/{package_id}")
    fun getPackageDetail(
        @Path("package_id") packageId: String
    ): Single<ApiDataResponse<ApiPackage>>

    @POST("/purchase/v2/googleplay/verify-receipt")
    fun verifyGooglePlayReceipt(@Body body: ApiBodySyncPurchase): Single<ApiResponse<ApiMessage>>

    @GET("/purchase/v2/order/subscription")
    fun getSubscriptionOrder(): Single<ApiOwnershipEnvelop>

    /**
     * The three /v1 cancel routes differ only in path and body type, and each answers with
     * ApiErrorMessage.
     */
    @POST("/v1/purchase/cancel/tappay")
    fun cancelTappay(
        @Body body: ApiBodyUnsubscribeByTapPay
    ): Single<ApiErrorMessage>

    @POST("/v1/purchase/cancel/linepay")
    fun cancelLinePay(
        @Body body: ApiBodyUnsubscribeByLinePay
    ): Single<ApiErrorMessage>

    @POST("/v1/purchase/cancel/promotionCode")
    fun cancelPromotionCode(
        @Body body: ApiBodyUnsubscribeByPromotionCode
    ): Single<ApiErrorMessage>

    @GET("/purchase/v2/double-pay")
    fun getDoublePayList(): Single<List<Any>>

    @POST("/purchase/v2/cancel")
    fun cancelSubscription(
        @Body body: ApiBodyUnsubscribeThirdPartySubscriptions
    ): Single<ApiErrorMessage>

    @POST("/purchase/v2/share-member")
    fun addShareMember(@Body body: ApiBodyInviteCode): Single<Unit>

    @HTTP(method = "DELETE", path = "/purchase/v2/share-member", hasBody = true)
    fun removeShareMember(@Body body: ShareMemberDeleteRequest): Single<Unit>

    @POST("/purchase/v2/share-hold/invite-url")
    fun createShareInviteUrl(): Single<ApiShareInvite>
}
