/*
 * Connects BillingManager's purchase callbacks to one screen-level listener, the server, and a
 * stream of the latest purchase status. The init block registers three callbacks. Failures become
 * a BillingException carrying a localized message. Queried or subscription purchases whose product
 * differs from the member's stored subscription go to verifyWithServer, after consumePurchase
 * first if they are unacknowledged. verifyWithServer posts the purchase, fetches the user profile
 * and reports back on the main thread. Listener notifications are suppressed for QueryAutoState,
 * so background queries stay silent. launchLinePurchase reads the last published status to find
 * the purchase being replaced.
 */
package app.billing

import android.annotation.SuppressLint
import android.app.Activity
import api.model5.ApiProduct
import app.billing2.UserProfile
import app.brivetec.player.MemberManager
import app.platform.ResourceProvider
import app.profile.api.ProfileApi
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.billing.BillingException
import com.welsavo.app.brivetec.entity.purchase.legacy.LegacyOffer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.logging.Logger
import purchase2.PurchaseService

class PurchaseController(
    private val accountRepo: ProfileApi,
    private val purchaseRepo: PurchaseService,
    private val memberManager: MemberManager,
    private val purchaseManager: BillingManager,
    private val resourceProvider: ResourceProvider
) {

    private val tag: String = this::class.java.simpleName

    /**
     * There is a single nullable listener, and every call goes through ?., so events that fire
     * while it is null are dropped rather than queued.
     */
    private var listener: PurchaseListener? = null

    /**
     * createDefault gives the subject a value from the start. launchLinePurchase can therefore
     * read value!! before any billing callback has arrived, and new subscribers receive the latest
     * status at once.
     */
    private val purchaseStatusSubject: BehaviorSubject<PurchaseStatus> =
        BehaviorSubject.createDefault(PurchaseStatus())

    /**
     * The callbacks are registered in the constructor, so BillingManager events route here as soon
     * as the controller exists, even before setListener is called.
     */
    init {
        purchaseManager.setPurchasesCallback { purchaseStatus, action ->
            onPurchaseStatus(purchaseStatus, action)
        }

        purchaseManager.setRefreshCallback { purchaseStatus, action ->
            onPurchaseUpdate(purchaseStatus, action)
        }

        purchaseManager.setErrorCallback { result, action ->
            onPurchaseFailed(result, action)
        }
    }

    /**
     * This is reached only from verifyWithServer's success branch, after the server post and the
     * profile fetch have both finished.
     */
    private fun onSyncSuccess(
        action: BillingManager.PurchaseFlowState,
        purchase: Purchase,
        userProfile: UserProfile
    ) {
        if (action !is BillingManager.PurchaseFlowState.QueryAutoState) {
            Logger.d(
                tag,
                " 將購買產品同步回 server 成功"
            )

            listener?.onSyncComplete(action, purchase, userProfile)
        }
    }

    private fun onSyncError(action: BillingManager.PurchaseFlowState, throwable: Throwable) {
        Logger.e(tag, "Subscribe product occur exception.", throwable)

        if (action !is BillingManager.PurchaseFlowState.QueryAutoState) {
            listener?.onError(action, throwable)
        }
    }

    /**
     * This is reached when consumePurchase fails. The purchase is then never sent to the server,
     * and only non-automatic flows are told.
     */
    private fun reportAcknowledgeFailure(
        action: BillingManager.PurchaseFlowState,
        throwable: Throwable
    ) {
        Logger.e(tag, "Reporting acknowledge fail and won't send to server", throwable)

        if (action !is BillingManager.PurchaseFlowState.QueryAutoState) {
            listener?.onError(action, throwable)
        }
    }

    /**
     * This is the success path of consumePurchase in onPurchaseUpdate, and it hands the purchase
     * on to server verification.
     */
    private fun onAcknowledgeSuccess(
        action: BillingManager.PurchaseFlowState,
        purchase: Purchase,
        billingResult: BillingResult
    ) {
        Logger.d(tag, "Acknowledge success. Send to server")

        verifyWithServer(action, purchase)
    }

    /**
     * Each purchase is passed to the listener first, and the whole status is published afterwards.
     */
    private fun onPurchaseStatus(
        purchaseStatus: PurchaseStatus,
        action: BillingManager.PurchaseFlowState
    ) {
        purchaseStatus.purchases.forEach {
            listener?.onPurchaseAction(action, it)
        }

        purchaseStatusSubject.onNext(purchaseStatus)
    }

    private fun onPurchaseUpdate(
        purchaseStatus: PurchaseStatus,
        action: BillingManager.PurchaseFlowState
    ) {
        Logger.d(
            tag,
            " updateBlock , action : " + action.name + " , purchaseStatus : " + purchaseStatus
        )

        // For a one-time product purchase, each purchase token is acknowledged and the listener
        // refreshed only while the member is logged in. When logged out, nothing happens here.
        if (action == BillingManager.PurchaseFlowState.PurchaseProductState) {
            purchaseStatus.purchases.forEach { purchase ->
                if (memberManager.isLoggedIn) {
                    listener?.onRefresh()

                    purchaseManager.acknowledgePurchase(purchase.purchaseToken)
                }
            }
        } else if (action == BillingManager.PurchaseFlowState.QueryAutoState
            || action == BillingManager.PurchaseFlowState.QueryManuallyState
            || action == BillingManager.PurchaseFlowState.PurchaseSubscriptionState
            || action == BillingManager.PurchaseFlowState.ChangeSubscriptionState
        ) {
            // Publishing comes before the login check, so the status stream stays current even
            // when no server sync follows.
            purchaseStatusSubject.onNext(purchaseStatus)

            if (memberManager.isLoggedIn) {
                purchaseStatus.purchases.forEach { purchase ->
                    val sub = memberManager.user.getSubscription()

                    Logger.d(tag, " subscription sku : ${sub?.appProductId} ")

                    // single() requires each purchase to hold exactly one product. For example, a
                    // stored appProductId of "20180328_svod_1_month" against a purchase for
                    // "20180328_svod_1_year" counts as a mismatch and triggers a sync. Having no
                    // stored subscription also triggers it.
                    if (sub == null || sub.appProductId != purchase.products.single()) {
                        Logger.d(tag, " Google 購買產品與 server 存的不同，同步一下 ")

                        // Acknowledged purchases go straight to the server. Otherwise
                        // consumePurchase runs first, and only its success continues to
                        // verifyWithServer.
                        if (purchase.isAcknowledged) {
                            verifyWithServer(action, purchase)
                        } else {
                            purchaseManager.consumePurchase(
                                purchase.purchaseToken,
                                { billingResult ->
                                    onAcknowledgeSuccess(action, purchase, billingResult)
                                },
                                { throwable ->
                                    reportAcknowledgeFailure(action, throwable)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a BillingResponseCode into a localized message. OK, USER_CANCELED, DEVELOPER_ERROR and
     * unlisted codes give an empty message. A BillingException is still built and sent to onError
     * in every case, and unlike the sync paths this is not filtered by QueryAutoState.
     */
    private fun onPurchaseFailed(result: Int, action: BillingManager.PurchaseFlowState) {
        Logger.d(tag, " failBlock ,action : " + action.name + " , result : " + result)

        val msg = when (result) {
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                Logger.d(tag, " FEATURE_NOT_SUPPORTED ")

                resourceProvider.getString(R.string.billing_client_feature_not_supported)
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                Logger.d(tag, " SERVICE_DISCONNECTED ")

                resourceProvider.getString(R.string.billing_client_service_disconnected)
            }

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                Logger.d(tag, " SERVICE_UNAVAILABLE ")

                resourceProvider.getString(R.string.billing_client_service_unavailable)
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Logger.d(tag, " BILLING_UNAVAILABLE ")

                resourceProvider.getString(R.string.billing_client_billing_unavailable)
            }

            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                Logger.d(tag, " ITEM_UNAVAILABLE ")

                resourceProvider.getString(R.string.billing_client_item_unavailable)
            }

            BillingClient.BillingResponseCode.OK -> {
                Logger.d(tag, " 不應該發生這件事 ")

                ""
            }

            BillingClient.BillingResponseCode.ERROR -> {
                Logger.d(tag, " ERROR ")

                resourceProvider.getString(R.string.billing_client_error)
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger.d(tag, " ITEM_ALREADY_OWNED ")

                resourceProvider.getString(R.string.billing_client_item_already_owned)
            }

            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                Logger.d(tag, " ITEM_NOT_OWNED ")

                resourceProvider.getString(R.string.billing_client_item_not_owned)
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Logger.d(tag, " USER_CANCELED ")

                ""
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Logger.d(tag, " DEVELOPER_ERROR ")

                ""
            }

            else -> ""
        }

        val e = BillingException(result, msg)

        listener?.onError(action, e)
    }

    /**
     * The Disposable returned by subscribe is not kept, hence the lint suppression.
     */
    @SuppressLint("CheckResult")
    private fun verifyWithServer(action: BillingManager.PurchaseFlowState, purchase: Purchase) {
        // Sends the token, the package, the first product ID, and the order ID or an empty string
        // when it is null. The profile fetch waits for this call to succeed.
        purchaseRepo.acknowledgePurchase(
            purchaseToken = purchase.purchaseToken,
            packageName = purchase.packageName,
            productId = purchase.products.first(),
            orderId = purchase.orderId ?: ""
        )
            .doOnSubscribe { onPurchaseStarted(it) }
            .flatMap { fetchUserProfile(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { userProfile -> onSyncSuccess(action, purchase, userProfile) },
                { error -> onSyncError(action, error) }
            )
    }

    /**
     * This runs when the server call is subscribed, telling the listener through onRefresh before
     * any result arrives.
     */
    private fun onPurchaseStarted(disposable: Disposable) {
        listener?.onRefresh()
    }

    /**
     * The ApiProduct returned by the server is not read. The chain only uses its arrival to move
     * on to fetching the profile.
     */
    private fun fetchUserProfile(product: ApiProduct): SingleSource<UserProfile> {
        return accountRepo.fetchProfile()
    }

    /**
     * Exposing the subject as an Observable keeps callers from pushing values into it.
     */
    fun getPurchaseStatusStream(): Observable<PurchaseStatus> = purchaseStatusSubject

    /**
     * 訂閱、升降級或購買
     *
     * @param linePurchaseProduct 具體資料參考 LinePurchaseProduct.kt
     */
    fun launchPurchase(
        activity: Activity,
        linePurchaseProduct: LinePurchaseProduct.Product
    ) {
        purchaseManager.launchProductPurchase(activity, linePurchaseProduct.productDetails)
    }

    /**
     * Only the SkuCatalog subtype does anything here, and any other LinePurchaseProduct is
     * ignored.
     */
    fun launchLinePurchase(
        activity: Activity,
        linePurchaseProduct: LinePurchaseProduct,
        offer: LegacyOffer
    ) {
        if (linePurchaseProduct is LinePurchaseProduct.SkuCatalog) {
            // 舊的資料
            var oldPurchase: Purchase? = null

            val skuList = LinePurchaseProduct.SkuCatalog.skuList

            // The first purchase matching in skuList order wins, whatever the purchase order. For
            // example, owning both "app_remove_ads_monthly" and "20180328_svod_1_year" picks the
            // former, because it comes earlier in skuList.
            skuLoop@ for (sku in skuList) {
                // This value is non-null because the subject starts with a default and is never
                // completed in this class.
                val purchaseList = purchaseStatusSubject.value!!.purchases

                for (e in purchaseList) {
                    if (e.products.single() == sku) {
                        oldPurchase = e
                        break@skuLoop
                    }
                }
            }

            // oldPurchase stays null when no owned purchase matches skuList, and the builder
            // receives that null.
            val request = PurchaseChangeRequest.Builder()
                .setTargetPurchase(offer)
                .setOldPurchase(oldPurchase)
                .build()

            purchaseManager.launchSubscriptionChange(activity, request)
        }
    }

    fun refresh() {
        Logger.d(tag, " 手動 refresh ")
        purchaseManager.queryPurchases()

    }

    fun setListener(listener: PurchaseListener?) {
        this.listener = listener
    }

    /**
     * onPurchaseAction has an empty default, so implementers only need to override the other three
     * methods.
     */
    interface PurchaseListener {
        fun onPurchaseAction(action: BillingManager.PurchaseFlowState, purchase: Purchase) {}

        fun onError(action: BillingManager.PurchaseFlowState, throwable: Throwable)

        fun onSyncComplete(
            action: BillingManager.PurchaseFlowState,
            purchase: Purchase,
            userProfile: UserProfile
        )

        fun onRefresh()
    }
}
