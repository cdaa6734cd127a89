/*
 * Provides the purchase repository: it loads packages, ownership and offers from the purchase API
 * and joins the server catalogue with Google Play product details from BillingManager. It also
 * caches and downloads purchase backgrounds. Package groups go through toPackageGroups,
 * matchGooglePlayProducts and attachProductDetails. Legacy offers go through
 * combineServerAndPlayProducts, matchServerProducts and a matcher filter. fetchSubscriptions
 * writes the "purchase_backgrounds" preference and files under "/purchase", and
 * getCachedSubscriptions reads both back. Both sides name each file as sha1 of launchVerticalUrl
 * followed by sha1 of the updateTimestamp string, so that scheme must stay the same in all four
 * places it appears.
 */
package purchase2

import app.api.model.ApiDataResponse
import api.model2.OwnershipRecord
import api.model5.ApiOrder
import api.model5.ApiOwnershipEnvelop
import api.model5.ApiPackage
import api.model5.ApiPackageGroup
import api.model5.ApiProduct
import api.model5.ApiUnfulfilledOrder
import api.model.PurchaseBackground
import app.billing2.DealOrderPeriod
import app.billing2.Ownership2
import app.billing3.BillingManager
import app.ext.downloadTo
import com.google.gson.reflect.TypeToken
import app.logging.Logger
import app.platform.FileStorage
import app.retry.AccessTokenRetry
import app.settings.preference.Preferences
import app.staticdata.StaticDataSource
import app.support.isNotBlankText
import app.support.sha1
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.welsavo.app.brivetec.entity.purchase.Offer
import com.welsavo.app.brivetec.entity.purchase.Order
import com.welsavo.app.brivetec.entity.purchase.OwnershipEnvelop
import com.welsavo.app.brivetec.entity.purchase.Package
import com.welsavo.app.brivetec.entity.purchase.PackageGroup
import com.welsavo.app.brivetec.entity.purchase.PurchaseEntitiesTransformer
import com.welsavo.app.brivetec.entity.purchase.UnfulfilledOrder
import com.welsavo.app.brivetec.entity.purchase.legacy.LegacyOffer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import java.io.File
import api.purchase.PurchaseService as PurchaseApiClient

internal class PurchaseRepoImpl(
    private val purchaseApiClient: PurchaseApiClient,
    private val rxGoogleInAppBilling: BillingManager,
    private val staticDataApiClient: StaticDataSource,
    private val preference: Preferences,
    private val fileProvider: FileStorage,
) : PurchaseService {

    companion object {
        private const val TAG = "PurchaseRepoImpl"
    }

    /**
     * A response with null data yields null rather than an error; fetchPackage then turns that
     * null into a failure with !!.
     */
    private fun toPackage(it: ApiDataResponse<ApiPackage>): Package? {
        return it.data?.run { PurchaseEntitiesTransformer.transformApiPackage(this) }
    }

    /**
     * The response data must be non-null; a null list throws inside the map step and reaches
     * subscribers as an error.
     */
    private fun toPackageGroups(apiPackageGroups: ApiDataResponse<List<ApiPackageGroup>>): List<PackageGroup> {
        return apiPackageGroups.data!!.map {
            PurchaseEntitiesTransformer.transformApiPackageGroup(it)
        }
    }

    /**
     * Collects every offer productId from all groups, packages and items, skipping null levels,
     * and asks Play for details both as subscriptions and as in-app products.
     */
    private fun matchGooglePlayProducts(packageGroups: List<PackageGroup>): Single<List<PackageGroup>> {
        val subsIdList = mutableListOf<String>().apply {
            packageGroups.forEach { packageGroup ->
                packageGroup.packages?.forEach { googlePackage ->
                    googlePackage.items?.forEach { googleItem ->
                        googleItem.offers?.forEach { googleOffer ->
                            add(googleOffer.productId)
                        }
                    }
                }
            }
        }
        // Both queries are waited for with blockingGet, one after the other, on whatever thread
        // runs the caller's flatMap; an error from either is thrown from here.
        val googlePlaySubscriptionProducts = rxGoogleInAppBilling.queryProductDetailsForSkus(BillingClient.ProductType.SUBS, subsIdList).blockingGet()
        val googlePlayInAppProducts = rxGoogleInAppBilling.queryProductDetailsForSkus(BillingClient.ProductType.INAPP, subsIdList).blockingGet()

        // The two lists are already fetched, so the zip only wraps them and hands them to
        // attachProductDetails.
        return Single.zip(Single.just(googlePlaySubscriptionProducts), Single.just(googlePlayInAppProducts),
            BiFunction { subsProductDetailsList: List<ProductDetails>, inappProductDetailsList: List<ProductDetails> ->
                attachProductDetails(packageGroups, subsProductDetailsList, inappProductDetailsList)
            }
        )
    }

    /**
     * Builds one lookup keyed by productId from both lists. An in-app entry overwrites a
     * subscription entry with the same id because it is inserted second.
     */
    private fun attachProductDetails(
        packageGroups: List<PackageGroup>,
        subsProductDetailsList: List<ProductDetails>,
        inappProductDetailsList: List<ProductDetails>
    ): List<PackageGroup> {
        // Find corresponding ProductDetails by product ID
        val productDetailsMap = mutableMapOf<String, ProductDetails>()
        subsProductDetailsList.forEach { details ->
            Logger.debug(TAG, "google play subs product id: ${details.productId}")
            productDetailsMap.put(details.productId, details)
        }
        inappProductDetailsList.forEach { details ->
            Logger.debug(TAG, "google play inapp product id: ${details.productId}")
            productDetailsMap.put(details.productId, details)
        }

        val offersWithDetails = mutableListOf<Offer>()

        // Offers whose productId has a Play match get that ProductDetails assigned in place. The
        // same packageGroups list is returned, now carrying the attached details.
        packageGroups.forEach { packageGroup ->
            packageGroup.packages?.forEach { googlePackage ->
                googlePackage.items?.forEach { googleItem ->
                    googleItem.offers?.toMutableList()?.also {
                        val iterator = it.iterator()
                        while (iterator.hasNext()) {
                            iterator.next().also { googleOffer ->
                                if (productDetailsMap.containsKey(googleOffer.productId)) {
                                    googleOffer.productDetails = productDetailsMap.get(googleOffer.productId)
                                } else {
                                    iterator.remove()
                                }
                            }
                        }
                    }
                }
            }
        }
        return packageGroups
    }

    /**
     * Logs the failure with an empty message and substitutes an empty list, so fetchLegacyOffers
     * completes with no offers instead of erroring.
     */
    private fun emptyOnError(error: Throwable): List<ProductDetails> {
        Logger.error(TAG, "", error)
        return emptyList()
    }

    /**
     * Prices come straight from the one-time purchase offer in micros and are not scaled. For
     * example, 1990000 micros gives originalPriceDecimal 1990000.0f. With no one-time offer, the
     * decimal falls back to 0.0f.
     */
    private fun toLegacyOffers(googlePlaySubscriptionProducts: List<ProductDetails>): List<LegacyOffer> {
        return googlePlaySubscriptionProducts.map {
            LegacyOffer(
                productId = it.productId,
                name = it.name,
                description = it.description,
                originalPrice = it.oneTimePurchaseOfferDetails?.priceAmountMicros.toString(),
                originalPriceDecimal = it.oneTimePurchaseOfferDetails?.priceAmountMicros?.toFloat() ?: 0.0f,
                productDetails = it
            )
        }
    }

    /**
     * Output follows the server list order. Each server product takes the first Play product whose
     * id equals its sku, ignoring case. Server products with no Play match are dropped, so the
     * result can be shorter than the input.
     */
    private fun matchServerProducts(serverProducts: List<ApiProduct>, googlePlaySubscriptionProducts: List<ProductDetails>): ArrayList<LegacyOffer> {
        val availableProducts = arrayListOf<LegacyOffer>()
        serverProducts.forEach { serverProduct ->
            val matchedProduct = googlePlaySubscriptionProducts.firstOrNull { it.productId.equals(serverProduct.sku, true) }
            if (matchedProduct != null) {
                availableProducts.add(
                    LegacyOffer(
                        productId = matchedProduct.productId,
                        serverProductId = serverProduct.productId,
                        name = serverProduct.name,
                        description = serverProduct.description,
                        originalPrice = serverProduct.originalPrice,
                        originalPriceDecimal = serverProduct.originalPriceDecimal,
                        specialPrice = serverProduct.specialPrice,
                        specialPriceDecimal = serverProduct.specialPriceDecimal,
                        buyable = serverProduct.buyable,
                        days = serverProduct.days,
                        productDetails = matchedProduct
                    )
                )
            }
        }
        return availableProducts
    }

    /**
     * Server products with a null sku are left out of the Play query, so they can never match in
     * matchServerProducts.
     */
    private fun combineServerAndPlayProducts(serverProductIds: List<ApiProduct>) =
        Single.zip(
            Single.just(serverProductIds),
            rxGoogleInAppBilling.queryProductDetailsForSkus(
                productType = BillingClient.ProductType.SUBS,
                skuList = serverProductIds.filter { it.sku != null }.map { it.sku!! }
            ),
            BiFunction { serverProductList: List<ApiProduct>, googlePlaySubscriptionProducts: List<ProductDetails> ->
                matchServerProducts(serverProductList, googlePlaySubscriptionProducts)
            }
        )

    private fun filterOffers(matcher: (LegacyOffer) -> Boolean, availableProducts: ArrayList<LegacyOffer>) = availableProducts.filter {
        matcher(it)
    }

    /**
     * Returns the same list after storing it as JSON under "purchase_backgrounds", or clearing
     * that key when empty, so the cache always mirrors the latest fetch.
     */
    private fun cacheBackgrounds(list: List<PurchaseBackground>) = list.apply {
        if (isNotEmpty()) {
            preference.put("purchase_backgrounds", Gson().toJson(this))
        } else {
            preference.remove("purchase_backgrounds")
        }
    }

    /**
     * Deletes files in "/purchase" whose names match no current background. It returns only the
     * backgrounds that have no file yet, so attachBackgroundFile downloads just those. If the
     * directory listing is null, nothing is deleted and every background counts as new.
     */
    private fun deleteStaleFiles(purchaseBackgrounds: List<PurchaseBackground>): Single<List<PurchaseBackground>> {
        val listFiles = fileProvider.listFiles("/purchase")?.filterNotNull()
        val staleFiles = mutableListOf<File>().apply {
            listFiles?.forEach { file ->
                val keep = purchaseBackgrounds.any {
                    // The sha1 of the URL is concatenated with the sha1 of the timestamp string,
                    // so a changed updateTimestamp yields a new name and the old file becomes
                    // stale.
                    file.name == it.launchVerticalUrl.sha1 + it.updateTimestamp.toString().sha1
                }
                if (!keep) {
                    add(file)
                }
            }
        }
        val freshBackgrounds = mutableListOf<PurchaseBackground>().apply {
            purchaseBackgrounds.forEach { purchaseBackground ->
                val filename = purchaseBackground.launchVerticalUrl.sha1 + purchaseBackground.updateTimestamp.toString().sha1
                if (listFiles?.find { filename == it.name } == null) {
                    add(purchaseBackground)
                }
            }
        }

        // Deletion runs only after both passes over listFiles, so the freshness check above still
        // sees the old names.
        staleFiles.forEach {
            it.delete()
        }

        return Single.just(freshBackgrounds)
    }

    /**
     * Downloads the background image into its hashed file when the storage returns one. The
     * background object itself is returned unchanged; the file on disk is the side effect.
     */
    private fun attachBackgroundFile(it: PurchaseBackground): PurchaseBackground {
        val fileName = it.launchVerticalUrl.sha1 + it.updateTimestamp.toString().sha1
        fileProvider.getFile("/purchase", fileName).also { file ->
            if (file != null) {
                file.downloadTo(it.launchVerticalUrl!!)
            }
        }
        return it
    }

    private fun isBuyable(offer: LegacyOffer) = offer.buyable

    /**
     * A null package in the response throws in map and is delivered as an error on the Single.
     */
    override fun fetchPackage(packageId: String): Single<Package> {
        return purchaseApiClient.fetchPackage(packageId)
            .compose(AccessTokenRetry.transformer())
            .map { toPackage(it)!! }
    }

    override fun fetchPaymentInfo() = purchaseApiClient.fetchAccount()

    /**
     * The status response passes through the access token retry transformer before being
     * converted.
     */
    override fun fetchOwnership() = purchaseApiClient.fetchStatus()
        .compose(AccessTokenRetry.transformer())
        .map { toOwnershipEnvelop(it) }

    private fun toOwnershipEnvelop(apiOrderEnvelop: ApiOwnershipEnvelop): OwnershipEnvelop {
        val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
        // An order with a blank status is treated as no order, so OwnershipEnvelop gets null.
        val order = apiOrderEnvelop.order?.run {
            if (status.isNotBlankText()) toOrder(this) else null
        }

        val deals = mutableListOf<Ownership2<DealOrderPeriod>>().apply {
            apiOrderEnvelop.ownerships?.forEach { ownership: OwnershipRecord ->
                if (ownership.src == "order_deal") {
                    val type = object : TypeToken<Ownership2<DealOrderPeriod>>() {}.type
                    gson.fromJson<Ownership2<DealOrderPeriod>>(gson.toJson(ownership), type).also { add(it) }
                }
            }
        }
        // A missing list becomes empty, so callers always get a non-null list.
        val unfulfilledOrders = apiOrderEnvelop.unfulfilledOrders?.map { toUnfulfilledOrder(it) } ?: emptyList()

        return OwnershipEnvelop(order, deals, unfulfilledOrders)
    }

    /**
     * Each missing field falls back to an empty string or 0, so an unknown expiry reads as
     * timestamp 0. sharePlanSummary is passed through as is.
     */
    private fun toOrder(order: ApiOrder) = Order(
        source = order.source ?: "",
        status = order.status ?: "",
        productId = order.productId ?: "",
        productName = order.product?.name ?: "",
        expiredTimestampMillis = order.expiredAt ?: 0,
        cancelledTimestampMillis = order.cancelledAt ?: 0,
        orderId = order.orderId ?: "",
        code = order.code ?: "",
        sharePlanSummary = order.sharePlanSummary
    )

    /**
     * The numeric product id is turned into a string. A missing product gives an empty id and
     * name.
     */
    private fun toUnfulfilledOrder(unfulfilledOrder: ApiUnfulfilledOrder) = UnfulfilledOrder(
        orderId = unfulfilledOrder.orderId ?: "",
        source = unfulfilledOrder.source ?: "",
        type = unfulfilledOrder.type ?: "",
        productId = unfulfilledOrder.product?.productId?.toString() ?: "",
        productName = unfulfilledOrder.product?.name ?: "",
        remainingTimeMillis = unfulfilledOrder.remainingTimeMillis ?: 0
    )

    override fun fetchPurchases() = purchaseApiClient.fetchPurchaseHistory()

    /**
     * Server products are fetched first, then matched against Play subscription details. Only
     * offers accepted by the matcher are emitted; for example, fetchAllLegacyOffers keeps those
     * with buyable set.
     */
    fun queryBuyableOffers(matcher: (LegacyOffer) -> Boolean): Single<List<LegacyOffer>> {
        return purchaseApiClient.fetchPurchases()
            .compose(AccessTokenRetry.transformer())
            .flatMap {
                combineServerAndPlayProducts(it)
            }.map {
                filterOffers(matcher, it)
            }
    }

    override fun applyPromotion(
        productId: String,
        orderId: String,
        promotionCode: String
    ) = purchaseApiClient.applyPromotion(productId, orderId, promotionCode)

    override fun restorePurchases(memberId: String) = purchaseApiClient.registerMember(memberId)

    override fun verifyPurchase(
        purchaseToken: String,
        packageName: String,
        productId: String,
        orderId: String
    ) = purchaseApiClient.verifyReceipt(purchaseToken, packageName, productId, orderId)
        .compose(AccessTokenRetry.transformer())

    override fun acknowledgePurchase(
        packageName: String,
        productId: String,
        token: String,
        packageId: String
    ) = purchaseApiClient.verifyPurchase(packageName, productId, token, packageId)
        .compose(AccessTokenRetry.transformer())

    override fun reportPurchase(
        productId: String,
        platform: String,
        orderId: String
    ) = purchaseApiClient.notifyPurchase(productId, platform, orderId)

    override fun redeemInviteCode(inviteCode: String) = purchaseApiClient.redeemInviteCode(inviteCode)

    override fun claimDeal(dealId: String) = purchaseApiClient.claimDeal(dealId)

    override fun cancelOrder(productId: String, orderId: String) =
        purchaseApiClient.cancelOrder(productId, orderId)

    override fun fetchPackageGroups(): Single<List<PackageGroup>> {
        // Requests the product list for "TOPIC" and then attaches Play details. The blocking Play
        // queries therefore run inside this flatMap.
        return purchaseApiClient.fetchProductList("TOPIC")
            .compose(AccessTokenRetry.transformer())
            .map {
                toPackageGroups(it)
            }.flatMap {
                matchGooglePlayProducts(it)
            }
    }

    /**
     * Queries Play as in-app products only. Any billing error becomes an empty list, so the Single
     * does not fail for that reason.
     */
    override fun fetchLegacyOffers(productIds: List<String>): Single<List<LegacyOffer>> =
        rxGoogleInAppBilling.queryProductDetailsForSkus(BillingClient.ProductType.INAPP, productIds)
            .onErrorReturn(::emptyOnError)
            .map { googlePlaySubscriptionProducts -> toLegacyOffers(googlePlaySubscriptionProducts) }

    override fun fetchAllLegacyOffers(): Single<List<LegacyOffer>> = queryBuyableOffers { isBuyable(it) }

    /**
     * Fetches backgrounds, caches the full list and prunes stale files. It then downloads images
     * only for new backgrounds and emits that subset as one list, not the whole cached set.
     */
    override fun fetchSubscriptions(): Single<List<PurchaseBackground>> {
        return staticDataApiClient.getTags()
            .map { cacheBackgrounds(it) }
            .flatMap { deleteStaleFiles(it) }
            .toObservable()
            .flatMapIterable { it }
            .map { attachBackgroundFile(it) }
            .toList()
    }

    /**
     * Reads the JSON written by cacheBackgrounds. A blank or missing value gives an empty list.
     * The result is shuffled, so the order differs between calls.
     */
    override fun getCachedSubscriptions(): List<PurchaseBackground> {
        val json = preference.getString("purchase_backgrounds", "")
        val backgrounds = if (json.isNotBlankText()) {
            val type = object : TypeToken<List<PurchaseBackground>>() {}.type
            (Gson().fromJson(json, type) as MutableList<PurchaseBackground>).apply {
                removeStaleBackgrounds(this)
            }
        } else {
            mutableListOf<PurchaseBackground>()
        }
        backgrounds.shuffle()
        return backgrounds
    }

    /**
     * Entries with a blank launchVerticalUrl are always kept. For the rest, getFile must return a
     * file or the !! throws.
     */
    private fun removeStaleBackgrounds(backgrounds: MutableList<PurchaseBackground>) {
        val iterator = backgrounds.iterator()
        while (iterator.hasNext()) {
            val preloadAssetInfo = iterator.next()
            if (preloadAssetInfo.launchVerticalUrl.isNotBlankText()) {
                val fileName = preloadAssetInfo.launchVerticalUrl.sha1 + preloadAssetInfo.updateTimestamp.toString().sha1
                val file = fileProvider.getFile("/purchase", fileName)!!
                // Start and end timestamps are compared in seconds, hence the division by 1000.
                val now = System.currentTimeMillis() / 1000
                // An entry is removed unless start is before end, now lies strictly between them,
                // and its file exists and is non-empty. For example, start 100, end 200 and now
                // 150 with a downloaded file is kept, while now 250 removes it.
                if (!(preloadAssetInfo.startTimestamp < preloadAssetInfo.endTimestamp &&
                        preloadAssetInfo.startTimestamp < now &&
                        preloadAssetInfo.endTimestamp > now &&
                        file.length() > 0L &&
                        file.exists())
                ) {
                    iterator.remove()
                }
            }
        }
    }
}
