/*
 * Runs a purchase screen for one package. It loads the package, together with the legacy offer for
 * its first sku, alongside the user's profile, and publishes the result as a PurchaseState through
 * LiveData. Each of the two loads sets its own volatile readiness flag, and the screen moves to
 * Idle only once both are set. If the profile already owns the package, the screen skips to a
 * given state instead. Billing callbacks from the purchase controller trigger a server
 * verification, then a fresh profile fetch that confirms ownership. All LiveData writes hop onto
 * the main dispatcher from io-thread subscribers.
 */
package com.welsavo.app.brivetec.ui.purchase.voucher

import app.profile.api.ProfileApi
import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.BillingManager
import app.billing.LinePurchaseProduct
import app.billing.PurchaseController
import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.purchase.Package
import com.welsavo.app.brivetec.entity.purchase.legacy.LegacyOffer
import com.welsavo.tracker.EventReceiver
import app.router.DispatcherProvider
import app.event2.PackageButtonClickEvent
import app.event2.PackageDramaLink
import app.event2.PackageSourceClickEvent
import app.event2.PackageSourceEvent
import app.event2.PackageSourceViewEvent
import app.ext.addTo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger
import app.brivetec.player.MemberManager
import app.navigation.Navigator
import app.billing2.UserProfile
import purchase2.PurchaseService
import app.platform.ResourceProvider
import purchase.state2.PurchaseState

class VoucherViewModel(
        private val router: Navigator,
        private val packageId: Int,
        private val sourceDramaId: String,
        private val linePurchaseManager: PurchaseController,
        private val memberManager: MemberManager,
        private val accountRepo: ProfileApi,
        private val purchaseRepo: PurchaseService,
        private val resourceProvider: ResourceProvider,
        private val eventReceiver: EventReceiver,
        coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    companion object {
        private val TAG: String = VoucherViewModel::class.java.simpleName
    }

    @Volatile
    private var isPackageAndProductsReady = false
    @Volatile
    private var isUserProfileReady = false

    /**
     * Starts empty so purchaseProducts returns early until offers have arrived.
     */
    private val internalAvailableProducts = MutableLiveData<List<LegacyOffer>>().apply { value = emptyList() }
    private val internalPackage = MutableLiveData<Package>()
    /**
     * Starts at LoadingData, so the view shows loading until one of the fetch paths picks a state.
     */
    private val internalScene = MutableLiveData<PurchaseState>().apply { value = PurchaseState.LoadingData }

    val packageData: LiveData<Package> = internalPackage
    val scene: LiveData<PurchaseState> = internalScene

    init {
        // The billing listener is set before any fetch starts.
        initLinePurchaseManager()

        fetchAllData()
    }

    private fun fetchAllData() {
        // Reset so that a refresh waits for new package data before returning to Idle.
        isPackageAndProductsReady = false
        purchaseRepo
                .fetchPackage(packageId.toString())
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Only the first offer of the first item is used, and its sku is the only one
                    // requested.
                    val firstOrNull = it.items?.firstOrNull()?.offers?.firstOrNull()
                    val sku = firstOrNull?.sku ?: ""

                    // Zip delivers the package and its offers together, and a failure in either
                    // request goes to the error branch, which shows NoSuchPackage.
                    Single.zip(Single.just(it), purchaseRepo.fetchLegacyOffers(listOf(sku)), BiFunction<Package, List<LegacyOffer>, Pair<Package, List<LegacyOffer>>> { packageData, availableProducts -> Pair(packageData, availableProducts) })
                }
                .subscribe({
                    handlePackage(it.first)
                    handelAvailableProducts(it.second)

                    isPackageAndProductsReady = true
                    handleAllDataReady()
                }, {
                    Logger.e(TAG, "Fetch package or available products occur exception.", it)

                    handleScene(PurchaseState.NoSuchPackage)
                }).addTo(disposables)

        // Runs alongside the package request, and passing Purchased makes an already owned package
        // show as purchased.
        fetchUserProfile(PurchaseState.Purchased)
    }

    /**
     * sceneOnFound lets one fetch serve both the initial load (Purchased) and the confirmation
     * after verification (PurchaseSuccessful). When the package is owned, the flag stays false, so
     * a later handleAllDataReady call cannot replace that state with Idle.
     */
    private fun fetchUserProfile(sceneOnFound: PurchaseState) {
        isUserProfileReady = false
        accountRepo.fetchProfile().subscribeOn(Schedulers.io()).subscribe({
            // Check current profile has available this package or not.
            val isAvailable = it.ownerships.firstOrNull { item -> item.item.pkg?.id == packageId } != null
            if (isAvailable) {
                handleScene(sceneOnFound)
            } else {
                isUserProfileReady = true
                handleAllDataReady()
            }
        }, {
            Logger.e(TAG, "Fetch profile occur exception.", it)
            // A logged-out user counts as not owning the package, so the screen can still reach
            // Idle. A logged-in user gets Error instead.
            if (memberManager.isLoggedOut) {
                isUserProfileReady = true
                handleAllDataReady()
            } else {
                handleScene(PurchaseState.Error)
            }
        }).addTo(disposables)
    }

    private fun handelAvailableProducts(offers: List<LegacyOffer>) {
        viewModelScope.launch(Dispatchers.Main) { internalAvailableProducts.value = offers }
    }

    private fun handleAllDataReady() {
        // Whichever fetch finishes second is the one that moves the screen to Idle.
        if (isPackageAndProductsReady && isUserProfileReady) {
            handleScene(PurchaseState.Idle)
        }
    }

    private fun handlePackage(pkg: Package) {
        viewModelScope.launch(Dispatchers.Main) {
            internalPackage.value = pkg
        }
    }

    private fun handleScene(state: PurchaseState) {
        // LiveData.setValue must run on the main thread, and the callers run on io threads.
        viewModelScope.launch(Dispatchers.Main) { internalScene.value = state }
    }

    private fun initLinePurchaseManager() {
        linePurchaseManager.setListener(object : PurchaseController.PurchaseListener {
            override fun onError(action: BillingManager.PurchaseFlowState, throwable: Throwable) {
                handleScene(PurchaseState.PurchaseFailed)
            }

            override fun onPurchaseAction(action: BillingManager.PurchaseFlowState, purchase: Purchase) {
                syncPurchase(purchase)
            }

            override fun onSyncComplete(action: BillingManager.PurchaseFlowState, purchase: Purchase, userProfile: UserProfile) {
            }

            // Shows loading only; this callback starts no fetch.
            override fun onRefresh() {
                handleScene(PurchaseState.LoadingData)
            }
        })
    }

    private fun syncPurchase(purchase: Purchase) {
        // Verifies only the first product id in the purchase, together with its token, against
        // this package id.
        purchaseRepo.verifyPurchase("YOUR_PACKAGE_NAME",
                purchase.products.first(), purchase.purchaseToken, packageId.toString())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    val title: String? = it.data?.title
                    val message: String? = it.data?.message

                    // The server's title and message become the success state, which is shown only
                    // after the profile fetch confirms ownership.
                    if (title != null && message != null) {
                        fetchUserProfile(PurchaseState.PurchaseSuccessful(title, message))
                    }
                }, {
                    Logger.e(TAG, "sync purchase failed", it)

                    handleScene(PurchaseState.PurchaseFailed)
                }).addTo(disposables)
    }

    fun tracePurchased() {
        eventReceiver.post(PackageSourceClickEvent(packageId.toString(), sourceDramaId))
    }

    fun tracePurchaseFailed() {
        eventReceiver.post(PackageSourceEvent(
                packageId.toString(),
                sourceDramaId))
    }

    fun tracePurchaseSuccessful() {
        eventReceiver.post(PackageSourceViewEvent(packageId.toString(), sourceDramaId))
    }

    private fun traceVoucherPlanClick(buttonTitle: String) {
        eventReceiver.post(PackageButtonClickEvent(buttonTitle, packageId.toString()))
    }

    fun tracePageView() {
        eventReceiver.post(PackageDramaLink(packageId.toString(), sourceDramaId))
    }

    fun customerServiceClick() {
        router.openWebUrl(resourceProvider.getString(R.string.faq_line_purchase_page_url))
    }

    fun purchaseProducts(activity: Activity, buttonTitle: String) {
        // Logged-out users are sent home instead of starting billing.
        if (memberManager.isLoggedOut) {
            router.showHome()
            return
        }

        // Returns silently when no offer has loaded or its productDetails is null. The click is
        // traced only after billing has launched.
        val productDetails = internalAvailableProducts.value?.firstOrNull()?.productDetails ?: return
        linePurchaseManager.launchPurchase(activity, LinePurchaseProduct.Product(productDetails))

        traceVoucherPlanClick(buttonTitle)
    }

    fun refresh() {
        // Shows loading at once, while fetchAllData and fetchUserProfile reset both readiness
        // flags.
        handleScene(PurchaseState.LoadingData)
        fetchAllData()
    }

    fun showContent() {
        // Sets Idle directly without checking the readiness flags.
        handleScene(PurchaseState.Idle)
    }

    fun showVoucherTerms() {
        router.openWebUrl("https://help.streaming.example/hc/zh-tw/articles/51485157465881")
    }

}
