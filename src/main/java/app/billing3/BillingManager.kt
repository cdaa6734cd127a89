/*
 * Wraps Google Play Billing client calls in RxJava Singles and relays purchase updates to
 * subscribers. Every operation starts from clientSingle, which reuses the shared client when it is
 * ready and otherwise starts a connection that a BillingStateListener completes. The operation
 * then flatMaps into a Single.create that adapts the client's async callback, usually subscribing
 * on io and observing on the main thread. The launch methods validate their arguments, build
 * BillingFlowParams from product details and an optional old purchase, and start the flow. The
 * outcome of a flow arrives separately through purchaseListener and is pushed into
 * purchasesSubject.
 */
package app.billing3

import android.app.Activity
import android.content.Context
import io.reactivex.rxjava3.subjects.PublishSubject
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.FeatureType
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams.ReplacementMode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.welsavo.iab.google.BillingClientException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers

internal open class BillingManager(context: Context) {

    /**
     * Hot stream of purchase lists taken from flow updates whose response code is OK; as a
     * PublishSubject it replays nothing, so subscribers see only updates that arrive after they
     * subscribe.
     */
    val purchasesSubject = PublishSubject.create<List<Purchase>>()

    /**
     * Registered on the client at build time, so every purchase update from any launched flow
     * passes through onPurchasesUpdated.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult: BillingResult, purchases: List<Purchase>? ->
        onPurchasesUpdated(billingResult, purchases)
    }

    /**
     * Runs connectClient again for every subscription to a clientSingle, so each operation checks
     * readiness on its own instead of caching a connection result.
     */
    private val clientSource: SingleOnSubscribe<BillingClient> = SingleOnSubscribe { client ->
        connectClient(client)
    }

    /**
     * One client is shared by all operations; it is built from the application context so it does
     * not hold the caller's context, and pending purchases are enabled for one-time products.
     */
    private val billingClient: BillingClient = BillingClient
        .newBuilder(context.applicationContext)
        .setListener(purchaseListener)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * Volatile because connectClient runs on whatever thread subscribes (io for most operations);
     * it holds the listener of the latest connection attempt.
     */
    @Volatile
    private var stateListener: BillingStateListener? = null


    /**
     * A fresh purchase has no old purchase; UNKNOWN_REPLACEMENT_MODE is used because it is in the
     * allowed list and is not sent when there is no old purchase.
     */
    fun launchPurchaseFlow(
        activity: Activity,
        productDetails: ProductDetails,
        error: (Throwable) -> Unit,
    ) = launchUpgradeFlow(
            activity = activity,
            productDetails = productDetails,
            oldPurchase = null,
            prorationMode = ReplacementMode.UNKNOWN_REPLACEMENT_MODE,
            error = error
        )

    /**
     * Variant for replacing an existing subscription; the old purchase and the replacement mode
     * are both required here.
     */
    fun launchProrationFlow(
        activity: Activity,
        productDetails: ProductDetails,
        oldPurchase: Purchase,
        @ReplacementMode prorationMode: Int,
        error: (Throwable) -> Unit,
    ) = launchUpgradeFlow(activity, productDetails, oldPurchase, prorationMode, error)

    fun launchUpgradeFlow(
        activity: Activity,
        productDetails: ProductDetails,
        oldPurchase: Purchase?,
        @ReplacementMode prorationMode: Int = 0,
        error: (Throwable) -> Unit = ::ignoreError,
    ) {
        // Argument checks throw synchronously to the caller rather than going to the error
        // callback; for example, a token of "  " trims to empty and throws.
        if (oldPurchase != null && (oldPurchase.products.isEmpty() || oldPurchase.purchaseToken.trim().isEmpty())) {
            throw IllegalArgumentException("Must provide oldPurchase product and token.")
        }
        if (BillingValidators.validator.isValidProrationMode(prorationMode).not()) {
            throw IllegalArgumentException("Must be one of ProrationMode. see: https://developer.android.com/reference/com/android/billingclient/api/BillingFlowParams.ProrationMode")
        }

        // Only the first subscription offer is used; products without subscription offer details
        // give a null token here.
        val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken
        val productDetailsParamsList = listOf(
            offerToken?.let {
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(it)
                .build()
            }
        )
        val builder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)

        // Only a replacement sets SubscriptionUpdateParams with the mode and the old token; a
        // fresh purchase sends neither, so its mode argument only has to pass validation.
        if (oldPurchase != null) {
            val prorationParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setSubscriptionReplacementMode(prorationMode)
                .setOldPurchaseToken(oldPurchase.purchaseToken)
                .build()
            builder.setSubscriptionUpdateParams(prorationParams)
        }

        val billingFlowParams = builder.build()
        // Connection or launch failures reach the error callback; the launch's own BillingResult
        // is ignored by the default success handler.
        launchBillingFlow(activity, billingFlowParams, error)
    }

    fun launchBillingFlow(
        activity: Activity,
        billingFlowParams: BillingFlowParams,
        error: (Throwable) -> Unit = ::ignoreFlowError,
        success: (BillingResult) -> Unit = ::ignoreResult,
    ) {
        // Fire-and-forget: the Disposable is dropped, and with the default callbacks both outcomes
        // are swallowed.
        launchBillingFlowSingle(activity, billingFlowParams)
            .subscribe({ success(it) }, { error(it) })
    }

    /**
     * The client connects on io, and because observeOn comes before map, launchBillingFlow runs on
     * the main thread. A non-OK launch result is emitted as a value, not an error; the purchase
     * itself is reported later through purchasesSubject.
     */
    fun launchBillingFlowSingle(activity: Activity, billingFlowParams: BillingFlowParams): Single<BillingResult> =
        clientSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { client -> client.launchBillingFlow(activity, billingFlowParams) }

    /**
     * Builds one Product per SKU, all with the same type. Builder exceptions become Single.error
     * instead of being thrown to the caller.
     */
    fun queryProductDetailsForSkus(
        @ProductType productType: String,
        skuList: List<String>,
    ): Single<List<ProductDetails>> = try {
        val products = skuList
            .map { sku ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(productType)
                .build()
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(products)
            .build()
        queryProductDetailsList(queryProductDetailsParams)
    } catch (e: Throwable) {
        Single.error(e)
    }

    /**
     * Keeps only the details list and drops the BillingResult, which is always OK here because
     * non-OK results become errors upstream.
     */
    fun queryProductDetailsList(params: QueryProductDetailsParams): Single<List<ProductDetails>> =
        queryProductDetailsWithResult(params)
            .map(::extractPurchases)

    fun queryProductDetailsWithResult(params: QueryProductDetailsParams): Single<Pair<BillingResult, List<ProductDetails>>> =
        clientSingle()
            .flatMap { queryProductDetailsSingle(params, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * A getter, so each read builds a new query Single rather than returning a cached result.
     */
    val subscriptions: Single<List<Purchase>> get() = getPurchases(ProductType.SUBS)

    fun isFeatureSupported2(@FeatureType feature: String): Single<Boolean> =
        clientSingle()
            .map { client ->
                val featureResult = client.isFeatureSupported(feature)
                // OK maps to true and FEATURE_NOT_SUPPORTED to false; any other code, such as
                // SERVICE_DISCONNECTED, becomes an error.
                if (featureResult.responseCode !in intArrayOf(BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)) {
                    throw BillingClientException(featureResult)
                }
                featureResult.responseCode == BillingClient.BillingResponseCode.OK
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun acknowledgePurchase(params: AcknowledgePurchaseParams): Single<BillingResult> =
        clientSingle()
            .flatMap { acknowledgeSingle(params, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Builder failures, for example from an unusable token, become Single.error rather than being
     * thrown.
     */
    fun acknowledgePurchaseByToken(purchaseToken: String): Single<BillingResult> = try {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        acknowledgePurchase(params)
    } catch (e: Throwable) {
        Single.error(e)
    }

    fun consumePurchase(params: ConsumeParams): Single<Pair<BillingResult, String>> =
        clientSingle()
            .flatMap { consumeSingle(params, it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Non-OK updates, including a user cancelling the flow, are dropped without notice; an OK
     * update with null purchases is sent as an empty list.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchasesSubject.onNext(purchases ?: emptyList())
        }
    }

    private fun clientSingle(): Single<BillingClient> =
        Single.create(clientSource)

    // Each connection attempt gets its own state listener, which completes that attempt's emitter.
    private fun connectClient(client: SingleEmitter<BillingClient>) {
        // A ready client is emitted right away without reconnecting.
        if (billingClient.isReady) {
            client.onSuccess(billingClient)
            return
        }
        stateListener = BillingStateListener(billingClient, client)
        // The attempt finishes only when the listener's callback fires; until then the Single
        // stays pending.
        billingClient.startConnection(stateListener!!)
    }

    /**
     * queryPurchasesWithResult passes non-OK results through as values, so they are turned into
     * BillingClientException here.
     */
    fun getPurchases(@ProductType productType: String): Single<List<Purchase>> =
        queryPurchasesWithResult(productType)
            .map { purchaseResult ->
            if (purchaseResult.first.responseCode != BillingClient.BillingResponseCode.OK) {
                throw BillingClientException(purchaseResult.first)
            }
            purchaseResult.second ?: emptyList()
        }

    /**
     * Invalid product types fail before any connection. No subscribeOn or observeOn is applied
     * here, unlike the other queries, so the caller chooses the threads.
     */
    fun queryPurchasesWithResult(@ProductType productType: String): Single<Pair<BillingResult, List<Purchase>>> {
        if (BillingValidators.validator.isValidSkuType(productType).not()) {
            return Single.error(IllegalArgumentException("skuType must either 'inapp' or 'subs', see https://developer.android.com/reference/com/android/billingclient/api/BillingClient.ProductType."))
        }
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()
        return clientSingle().flatMap { queryPurchasesSingle(params, it) }
    }

    private fun queryPurchasesSingle(
        params: QueryPurchasesParams,
        client: BillingClient,
    ): Single<Pair<BillingResult, List<Purchase>>> =
        Single.create { emitter: SingleEmitter<Pair<BillingResult, List<Purchase>>> ->
            queryPurchases(client, params, emitter)
        }

    private fun extractPurchases(pair: Pair<BillingResult, List<ProductDetails>>): List<ProductDetails> =
        pair.second

    /**
     * Single.create defers the async query until subscription, so each subscriber starts its own
     * request.
     */
    private fun queryProductDetailsSingle(
        params: QueryProductDetailsParams,
        client: BillingClient,
    ): Single<Pair<BillingResult, List<ProductDetails>>> =
        Single.create { emitter: SingleEmitter<Pair<BillingResult, List<ProductDetails>>> ->
            runQueryProductDetails(client, params, emitter)
        }

    private fun runQueryProductDetails(
        client: BillingClient,
        params: QueryProductDetailsParams,
        emitter: SingleEmitter<Pair<BillingResult, List<ProductDetails>>>,
    ) { client.queryProductDetailsAsync(params) { result: BillingResult, details: QueryProductDetailsResult ->
            onProductDetailsResult(emitter, result, details)
        }
    }

    private fun queryPurchases(
        client: BillingClient,
        params: QueryPurchasesParams,
        emitter: SingleEmitter<Pair<BillingResult, List<Purchase>>>,
    ) {
        client.queryPurchasesAsync(params) { billingResult: BillingResult, purchases: List<Purchase> ->
            onPurchasesQueried(emitter, billingResult, purchases)
        }
    }

    private fun onProductDetailsResult(
        emitter: SingleEmitter<Pair<BillingResult, List<ProductDetails>>>,
        result: BillingResult,
        details: QueryProductDetailsResult,
    ) {
        // If the subscriber disposed before the callback arrived, the result is dropped instead of
        // being emitted to a disposed emitter.
        if (emitter.isDisposed) return
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            emitter.onSuccess(
                result to (details.productDetailsList ?: emptyList())
            )
        } else {
            emitter.onError(BillingClientException(result))
        }
    }

    private fun onPurchasesQueried(
        emitter: SingleEmitter<Pair<BillingResult, List<Purchase>>>,
        billingResult: BillingResult,
        purchases: List<Purchase>,
    ) {
        // No response-code check here: the pair is emitted whatever the code, and getPurchases
        // does the check.
        if (emitter.isDisposed) return
        emitter.onSuccess(
            billingResult to purchases
        )
    }

    private fun acknowledgeSingle(
        params: AcknowledgePurchaseParams,
        client: BillingClient,
    ): Single<BillingResult> =
        Single.create { emitter: SingleEmitter<BillingResult> ->
            runAcknowledge(client, params, emitter)
        }

    private fun runAcknowledge(
        client: BillingClient,
        params: AcknowledgePurchaseParams,
        emitter: SingleEmitter<BillingResult>,
    ) {
        client.acknowledgePurchase(params) { billingResult: BillingResult ->
            onAcknowledgeResult(emitter, billingResult)
        }
    }

    private fun onAcknowledgeResult(
        emitter: SingleEmitter<BillingResult>,
        billingResult: BillingResult,
    ) {
        // Non-OK acknowledgements become errors, so a successful Single always carries an OK
        // result.
        if (emitter.isDisposed) return
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            emitter.onSuccess(billingResult)
        } else {
            emitter.onError(BillingClientException(billingResult))
        }
    }

    private fun consumeSingle(
        params: ConsumeParams,
        client: BillingClient,
    ): Single<Pair<BillingResult, String>> =
        Single.create { emitter: SingleEmitter<Pair<BillingResult, String>> ->
            runConsume(client, params, emitter)
        }

    private fun runConsume(
        client: BillingClient,
        params: ConsumeParams,
        emitter: SingleEmitter<Pair<BillingResult, String>>,
    ) {
        client.consumeAsync(params) { billingResult: BillingResult, purchaseToken: String ->
            onConsumeResult(emitter, billingResult, purchaseToken)
        }
    }

    private fun onConsumeResult(
        emitter: SingleEmitter<Pair<BillingResult, String>>,
        billingResult: BillingResult,
        purchaseToken: String,
    ) {
        // On success the pair carries the purchase token reported by the consume callback.
        if (emitter.isDisposed) return
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            emitter.onSuccess(billingResult to purchaseToken)
        } else {
            emitter.onError(BillingClientException(billingResult))
        }
    }

    /**
     * No-op defaults for callers that pass no callbacks.
     */
    private fun ignoreFlowError(error: Throwable) {}

    private fun ignoreResult(result: BillingResult) {}

    private fun ignoreError(error: Throwable) {}
}
