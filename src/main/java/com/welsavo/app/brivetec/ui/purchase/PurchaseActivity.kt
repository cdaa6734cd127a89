/*
 * Shows subscription offers in a horizontal list, picks which offer is selected, and labels and
 * enables the action button from PurchaseStatusChecker's verdict on that offer. Product loads,
 * purchase-status emissions and user updates each recompute the selection through
 * findSelectedOffer and then call updateSubmitButton, all reading and writing the shared products
 * and purchaseStatus fields. A tap on the button asks the checker again and then launches a
 * purchase through PurchaseController, shows a dialog or toast, or triggers a refresh; the
 * controller's listener later reports sync results, errors and loading back to the screen. Behind
 * the list, cached preview images cross-fade in a loop run by two animator sets that start each
 * other. onCreate creates the adapter and builds the animations before it loads images or sets
 * listeners, because both rely on them.
 */
package com.welsavo.app.brivetec.ui.purchase

import app.profile.api.ProfileApi
import app.tracking3.CustomEvent
import android.animation.AnimatorListenerAdapter
import app.billing.PurchaseController
import app.billing.BillingManager.PurchaseFlowState
import app.billing.LinePurchaseProduct
import app.billing.PurchaseState
import app.billing.PurchaseStatus
import app.billing.PurchaseStatusChecker
import app.error.ErrorHandlerChain
import app.logging.Logger
import util.DimensionUtil
import app.ui.binding.ProfileScreenBinding
import app.ui.decoration.HorizontalListSpacingDecoration
import app.widget.AppDialogs
import app.event2.CampaignLinkEvent
import app.event2.ProductButtonEvent
import event.ProductSelectEvent
import event.PurchaseClickEvent
import event.PurchaseFinishedEvent
import event.PurchasePageViewEvent
import event.PurchaseRestoreFailedEvent
import event.PurchaseSuccessEvent
import app.event2.RevenueEvent
import app.brivetec.player.MemberManager
import api.model.PurchaseBackground
import purchase.PurchaseOfferAdapter
import purchase2.PurchaseService
import app.billing2.UserProfile
import base.BaseListAdapter
import app.support.getActionBarSize
import app.support.getFilesDirectory
import app.ext.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.support.isNotNullOrEmpty
import app.support.sha1Hex
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.android.billingclient.api.Purchase
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.arch.BaseActivity
import com.welsavo.app.brivetec.entity.purchase.legacy.LegacyOffer
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.app.brivetec.ui.purchase.entity.PurchaseOptionalData
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import retrofit2.HttpException
import java.io.File
import java.util.ArrayList

@SuppressLint("CheckResult")
class PurchaseActivity : BaseActivity() {

    private val TAG = PurchaseActivity::class.java.simpleName
    /**
     * Inflated on first access, which happens in onCreate's setContentView on the main thread, so
     * the unsynchronized lazy mode is enough.
     */
    private val binding: ProfileScreenBinding by lazy(LazyThreadSafetyMode.NONE) {
        ProfileScreenBinding.inflate(layoutInflater)
    }
    private val userSession by inject<MemberManager>()
    /**
     * Used only by fetchProfile, which reloads the user's profile on pull-to-refresh.
     */
    private val billingManager by inject<ProfileApi>()
    /**
     * Supplies both the offer list and the cached preview backgrounds; reading it in the
     * previewImages initializer resolves this lazy injection when the activity is constructed,
     * before onCreate.
     */
    private val productRepository by inject<PurchaseService>()

    /**
     * Entry-point name read from the intent and attached to the page-view, selection, click,
     * success and revenue events.
     */
    private var enterName: String? = null
    /**
     * When present on first creation, it is posted with the UTM fields of optionalData as a
     * campaign-link event.
     */
    private var enterNameV2: String? = null
    private var optionalData: PurchaseOptionalData? = null
    /**
     * Read from the intent; when true, a user who is not VIP sees the questionnaire dialog before
     * leaving.
     */
    private var enableQuestionnaire = false
    /**
     * Captured when the instance is constructed, so the back handler can tell whether the user
     * became VIP while this screen was open and report RESULT_OK.
     */
    private var wasVipAtStart = App.memberManager().user.isVip()
    private val purchaseManager by inject<PurchaseController>()
    /** The subscriptions that end with the screen. */
    private val disposables = CompositeDisposable()

    // 目前選擇的購買平台
    private val purchaseSource = LinePurchaseProduct.SkuCatalog
    /**
     * Replaced on each load and set to an empty list when loading fails. The selected flags on
     * these items are mutated in place and are the only record of the current selection, which the
     * action button reads back.
     */
    private var products = emptyList<LegacyOffer>()
    /**
     * Latest snapshot from the purchase-status stream; until the first emission it is a default
     * PurchaseStatus, so selection falls back to the first buyable offer.
     */
    private var purchaseStatus = PurchaseStatus()

    /**
     * Reused for every header transition; it is re-cloned from the header each time, so only the
     * one changed connection differs from the current layout.
     */
    private val collapseConstraints = ConstraintSet()
    /**
     * Descriptors of preview images already stored on disk; their count chooses between the
     * single-image zoom and the looping cross-fade.
     */
    private var previewImages: List<PurchaseBackground> =
        productRepository.getCachedSubscriptions()
    /**
     * Tracks which side of the scroll threshold the header is on, so a transition runs only when
     * the threshold is crossed and not on every scroll event.
     */
    private var headerCollapsed = false
    /**
     * Position of the next image to decode when there are several; it wraps to 0 after the last
     * one.
     */
    private var previewIndex = 0
    /**
     * Picks which of the two image views gets the next bitmap; it flips after every decode so the
     * views take turns.
     */
    private var showPrimaryImage = true
    /**
     * Makes only the first decoded image start an animation; later images are loaded by the
     * animators themselves.
     */
    private var imageShown = false
    /**
     * With these values, each image zooms from 1.00 to 1.15 over 7000 ms while its fade starts at
     * 5000 ms and lasts 2000 ms, so fade and zoom both end at 7000 ms.
     */
    private var scaleDuration = 7000L
    private var fadeDuration = 2000L
    private var fadeStartDelay = 5000L
    private var initialScale = 1.00f
    private var targetScale = 1.15f
    private var initialAlpha = 1.00f
    private var targetAlpha = 0.00f
    private var pulseSet: AnimatorSet? = null
    private var secondaryFadeSet: AnimatorSet? = null
    private var primaryFadeSet: AnimatorSet? = null

    /**
     * 用來顯示產品列表的 Adapter
     */
    private lateinit var purchaseAdapter: PurchaseOfferAdapter

    /**
     * Used by both the close icon and the back handler, so both exits follow the same rule.
     */
    private fun shouldConfirmExit(): Boolean {
        if (!enableQuestionnaire) return false
        if (userSession.user.isVip()) return false
        return true
    }

    /**
     * Image files live under the "/purchase" files directory, named by the SHA-1 hex of the
     * vertical URL joined to the SHA-1 hex of the update timestamp, so a new URL or timestamp
     * yields a different file. A missing or unreadable file makes decodeFile return null, which
     * Single.fromCallable turns into an error; that error is logged and recorded. An empty list
     * decodes nothing.
     */
    private fun loadPreviewImages() {
        if (previewImages.size == 1) {
            // With a single image there is nothing to cross-fade to, so it goes into coverImage
            // and only the one-shot zoom from buildPulseAnimation runs.
            Single.fromCallable {
                val subscription = previewImages[0]
                val fileName =
                    subscription.launchVerticalUrl.sha1Hex() + subscription.updateTimestamp.toString().sha1Hex()
                val imageFile = File(getFilesDirectory("/purchase"), fileName)
                BitmapFactory.decodeFile(imageFile.path)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap ->
                    binding.coverImage.setImageBitmap(bitmap)
                    if (!imageShown) {
                        imageShown = true
                        pulseSet?.start()
                    }
                }, { e ->
                    Logger.e(TAG, "Decode file occur exception.", e)
                    // Wrapped so Crashlytics files the report under this activity's exception
                    // type, with the decode failure kept as its cause.
                    FirebaseCrashlytics.getInstance().recordException(RecordedException(e))
                })
        } else if (previewImages.isNotNullOrEmpty()) {
            Single.fromCallable {
                // The index is read and advanced inside the callable, on the io thread; with three
                // images successive calls decode 0, 1, 2, 0 and so on.
                val subscription = previewImages[previewIndex]
                val fileName =
                    subscription.launchVerticalUrl.sha1Hex() + subscription.updateTimestamp.toString().sha1Hex()
                val imageFile = File(getFilesDirectory("/purchase"), fileName)
                previewIndex++
                if (previewIndex >= previewImages.size) {
                    previewIndex = 0
                }

                BitmapFactory.decodeFile(imageFile.path)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap ->
                    val view = if (showPrimaryImage) {
                        binding.coverImage
                    } else {
                        binding.profileIcon
                    }
                    showPrimaryImage = !showPrimaryImage
                    view.setImageBitmap(bitmap)
                    if (!imageShown) {
                        imageShown = true
                        // coverImage received the first bitmap, so the secondary set, which
                        // animates coverImage, starts the loop.
                        secondaryFadeSet?.start()
                    }
                }, { e ->
                    Logger.e(TAG, "Decode file occur exception.", e)
                    FirebaseCrashlytics.getInstance().recordException(RecordedException(e))
                })
        }
    }

    /**
     * Called from onResume and kept in disposables. Each emission stores the status, picks the
     * offer that matches it, refreshes the button, and hands the status to the adapter before
     * redrawing every row.
     */
    private fun observePurchaseStatus() {
        purchaseManager.getPurchaseStatusStream()
            .subscribe({ status ->
                purchaseStatus = status
                val selectedProduct = findSelectedOffer(status, products)
                Logger.d(TAG, " purchase subject , 目前選擇到的產品 : $selectedProduct")
                updateSubmitButton(selectedProduct)
                purchaseAdapter.updateBillingState(purchaseStatus)
                purchaseAdapter.notifyDataSetChanged()
            }, { error ->
                Logger.d(TAG, " register purchase status occur exception. $error ")
            })
            .addTo(disposables)
    }

    /**
     * Delivered on the main thread. The adapter gets the new user first, then selection and button
     * are recomputed against the status already stored, because a change of user can change the
     * checker's verdict.
     */
    private fun observeUserUpdates() {
        App.memberManager().userObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                purchaseAdapter.setUser(user)
                purchaseAdapter.notifyDataSetChanged()
                val selectedProduct = findSelectedOffer(purchaseStatus, products)
                Logger.d(TAG, " member subject , 目前選擇到的產品 : $selectedProduct")
                updateSubmitButton(selectedProduct)
            }, { error ->
                Logger.d(TAG, " register user observable occur exception. $error")
            })
            .addTo(disposables)
    }

    /**
     * A click sends entry page "Purchase_Page" and action "Click" with an empty platform; a
     * success sends platform "GooglePlay" and action "Purchase_success" with an empty entry page.
     * A null product sends empty id and name.
     */
    private fun trackPurchaseEvent(isClick: Boolean, selectProduct: LegacyOffer?) {
        val productId = selectProduct?.serverProductId?.toString() ?: ""
        val productName = selectProduct?.name ?: ""
        var entryPage = ""
        var platform = ""
        var action = ""
        if (isClick) {
            entryPage = "Purchase_Page"
            action = "Click"
        } else {
            platform = "GooglePlay"
            action = "Purchase_success"
        }
        App.eventTracker()
            .create(CustomEvent::class.java)
            .configure { appData ->
                appData.setEventOne(productId)
                    .setEventThree(productName)
                    .setEventEight(entryPage)
                    .setEventFour(platform)
                    .setEventFive("SVOD")
                    .setEventTen(action)
                    .setApi("user_preference")
                appData
            }
            .send(4)
    }

    private fun setListeners() {
        // The close icon finishes the screen directly and skips the back handler, so no RESULT_OK
        // is set on this path.
        binding.footerIcon.setOnClickListener {
            if (shouldConfirmExit()) {
                showExitDialog()
            } else {
                finish()
            }
        }
        // Reloads offers, purchase state and profile in parallel; the refresh indicator follows
        // the product load and the controller's onRefresh and onError callbacks.
        binding.swipeLayout.setOnRefreshListener {
            loadProducts()
            purchaseManager.refresh()
            fetchProfile()
        }
        purchaseAdapter.setItemClickListener(object : BaseListAdapter.ItemClickListener<LegacyOffer> {
            override fun onItemClick(position: Int, view: View, model: LegacyOffer, extra: String?) {
                // Taps on the offer that is already selected do nothing. Otherwise every flag is
                // cleared before the tapped one is set, so exactly one offer stays selected; a
                // null productId makes the !! throw.
                if (!model.selected) {
                    Logger.d(TAG, " 點選產品 : $position , productId : ${model.productId}")
                    MobileEventReceiver.getInstance()
                        .post(ProductSelectEvent(enterName, model.productId!!))
                    // 更新按鈕狀態
                    updateSubmitButton(model)
                    // 更新列表狀態
                    products.forEach { it.selected = false }
                    model.selected = true
                    purchaseAdapter.notifyDataSetChanged()
                }
            }
        })
        binding.actionButton.setOnClickListener {
            // Logged-out users are sent to the landing portal before any offer lookup or tracking
            // happens.
            if (App.memberManager().isLoggedOut) {
                // 訪客需先進入登入頁面
                navigator.showLandingPortal()
                return@setOnClickListener
            }
            // Reads the selection from the offers' flags. The button is hidden whenever
            // updateSubmitButton gets no offer, and if a tap still arrives with nothing selected,
            // the !! throws.
            val selected = products.firstOrNull { it.selected }
            Logger.d(TAG, " 按下按鈕，目前選擇到的產品 : $selected")
            MobileEventReceiver.getInstance().post(
                PurchaseClickEvent(
                    enterName,
                    selected!!.productId!!
                )
            )
            MobileEventReceiver.getInstance().post(
                ProductButtonEvent(
                    selected.serverProductId.toString(),
                    binding.actionButton.text.toString()
                )
            )
            trackPurchaseEvent(true, selected)
            // The state is computed again at tap time from the current user and purchases, so it
            // can differ from the state the button label was built from.
            val currentState =
                PurchaseStatusChecker.checkStatus(selected, App.memberManager().user, purchaseStatus.purchases, products)
            when (currentState) {
                // A downgrade always asks for confirmation; the message text depends on whether
                // the offer matched to the existing purchases was found and is no longer buyable.
                PurchaseState.Downgrade -> {
                    // 降級方案
                    Logger.d(TAG, " 降級方案 ")
                    val device = LegacyOfferMatcher.findMatchingOffer(purchaseStatus.purchases, products)
                    // True only when a matching offer exists and its buyable flag is false; no
                    // match gives false.
                    val isOldExpired = device != null && !device.buyable
                    AppDialogs.showCommonDialog(
                        this,
                        title = getString(2131953031),
                        message = getString(if (isOldExpired) 2131953028 else 2131953029),
                        negativeButtonText = getString(2131951702),
                        positiveButtonText = getString(2131951694),
                        onPositiveClick = {
                            purchaseManager.launchLinePurchase(
                                this@PurchaseActivity,
                                purchaseSource,
                                selected
                            )
                            false
                        }
                    ).show()
                }
                PurchaseState.NoPurchase -> {
                    // 執行購買行為
                    Logger.d(TAG, " 沒有在任何地方購買 ")
                    purchaseManager.launchLinePurchase(this, purchaseSource, selected)
                }
                // Nothing to do here, since updateSubmitButton has already disabled the button for
                // this state.
                PurchaseState.LegacyPlan -> {
                    // 舊方案，無法切換其他方案
                    Logger.d(TAG, " 舊方案，無法切換其他方案 ")
                }
                PurchaseState.PurchasedOnOtherPlatform -> {
                    // 已在其他平台上購買
                    Logger.d(TAG, " 已在其他平台上購買 ")
                    Toast.makeText(this, 2131953042, Toast.LENGTH_SHORT)
                        .show()
                }
                PurchaseState.SamePlan -> {
                    Logger.d(TAG, " 已經購買過，且資料也已經同步 ")
                    Toast.makeText(this, 2131951685, Toast.LENGTH_SHORT).show()
                }
                // The button stays enabled in this state so a tap can ask the controller to
                // refresh; the result then comes back through the status stream.
                PurchaseState.SubscriptionMismatch -> {
                    // 已經購買過，但資料尚未同步到 server
                    Logger.d(TAG, " 已經購買過，但資料尚未同步到 server ")
                    purchaseManager.refresh()
                }
                // An upgrade asks for confirmation only when the matched earlier offer is no
                // longer buyable; otherwise the purchase starts at once.
                PurchaseState.Upgrade -> {
                    // 升級方案
                    Logger.d(TAG, " 升級方案 ")
                    val device = LegacyOfferMatcher.findMatchingOffer(purchaseStatus.purchases, products)
                    val isOldExpired = device != null && !device.buyable
                    if (isOldExpired) {
                        AppDialogs.showCommonDialog(
                            this,
                            title = getString(2131953031),
                            message = getString(if (isOldExpired) 2131953028 else 2131953029),
                            negativeButtonText = getString(2131951702),
                            positiveButtonText = getString(2131951694),
                            onPositiveClick = {
                                purchaseManager.launchLinePurchase(
                                    this@PurchaseActivity,
                                    purchaseSource,
                                    selected
                                )
                                false
                            }
                        ).show()
                    } else {
                        purchaseManager.launchLinePurchase(this, purchaseSource, selected)
                    }
                }
                // The checker gives none of PurchaseState's other states.
                else -> Unit
            }
        }
        // Crossing the action-bar height collapses or expands the header by moving only
        // emptyOverlay's bottom anchor: to footerLayout's bottom when collapsed, to footerLayout's
        // top when expanded. The change is animated with a delayed transition.
        binding.scrollContainer.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY >= getActionBarSize()) {
                if (!headerCollapsed) {
                    headerCollapsed = true
                    collapseConstraints.run {
                        clone(binding.profileHeader)
                        connect(
                            binding.emptyOverlay.id,
                            ConstraintSet.BOTTOM,
                            binding.footerLayout.id,
                            ConstraintSet.BOTTOM
                        )
                    }
                    TransitionManager.beginDelayedTransition(binding.profileHeader)
                    collapseConstraints.applyTo(binding.profileHeader)
                }
            } else {
                if (headerCollapsed) {
                    headerCollapsed = false
                    collapseConstraints.run {
                        clone(binding.profileHeader)
                        connect(
                            binding.emptyOverlay.id,
                            ConstraintSet.BOTTOM,
                            binding.footerLayout.id,
                            ConstraintSet.TOP
                        )
                    }
                    TransitionManager.beginDelayedTransition(binding.profileHeader)
                    collapseConstraints.applyTo(binding.profileHeader)
                }
            }
        }
        // Opens a fixed help article in the web view navigator.
        binding.profileStatus.setOnClickListener {
            navigator.openWebUrl("https://help.streaming-service.example/hc/zh-tw/articles/51489389149465")
        }
        binding.profileMeta.setOnClickListener {
            navigator.openWebUrl("https://help.streaming-service.example/hc/zh-tw/articles/51485157465881")
        }
        // The target address comes from a string resource rather than a literal.
        binding.profileSubtitle.setOnClickListener {
            val url = getString(2131953292)
            navigator.openWebUrl(url)
        }
        purchaseManager.setListener(object : PurchaseController.PurchaseListener {
            // HTTP failures post a restore-failed event and show a dialog with the status code
            // that offers to log in again; any other error goes to the shared error-handler chain.
            override fun onError(action: PurchaseFlowState, throwable: Throwable) {
                updateLoadingState(false)
                if (throwable is HttpException) {
                    sendRestoreEvent()
                    AppDialogs.showCommonDialog(
                        this@PurchaseActivity,
                        title = getString(2131951781),
                        message = getString(2131951780, throwable.code()),
                        negativeButtonText = getString(2131951732),
                        positiveButtonText = getString(2131951698),
                        onPositiveClick = {
                            navigator.showLogin()
                            false
                        }
                    ).show()
                } else {
                    // 執行其他的異常處理方式
                    ErrorHandlerChain(errorDialogHelper, bannerHelper)
                        .handle(torreVanHelper.toErrorInfo(throwable))
                }
            }

            // Called after the controller syncs a purchase with the server; it clears the loading
            // state and then checks whether the profile reflects the purchase.
            override fun onSyncComplete(
                action: PurchaseFlowState,
                purchase: Purchase,
                userProfile: UserProfile
            ) {
                updateLoadingState(false)
                // Complete means the profile is VIP and its subscription's appProductId equals the
                // purchase's last product id; for products ["a", "b"], "b" must match. first()
                // below needs the purchase to hold at least one product id.
                val isComplete = userProfile.isVip && userProfile.subscription != null &&
                    userProfile.subscription?.appProductId == purchase.products.lastOrNull()
                if (isComplete) {
                    Logger.d(TAG, " 狀態變更成功 ")
                    // A manual query only posts a success event, while a new purchase or a plan
                    // change also tracks revenue through fetchPurchaseDetails; each shows its own
                    // confirmation message.
                    if (action == PurchaseFlowState.QueryManuallyState) {
                        postPurchaseSuccessEvent(purchase.products.first())
                        AppDialogs.showCommonDialog(
                            this@PurchaseActivity,
                            title = getString(2131951784),
                            message = getString(2131951782),
                            negativeButtonText = getString(2131951698)
                        ).show()
                    } else if (action == PurchaseFlowState.PurchaseSubscriptionState) {
                        fetchPurchaseDetails(purchase.products.first())
                        AppDialogs.showCommonDialog(
                            this@PurchaseActivity,
                            title = getString(2131951784),
                            message = getString(2131951783),
                            negativeButtonText = getString(2131951698)
                        ).show()
                    } else if (action == PurchaseFlowState.ChangeSubscriptionState) {
                        fetchPurchaseDetails(purchase.products.first())
                        AppDialogs.showCommonDialog(
                            this@PurchaseActivity,
                            title = getString(2131951784),
                            message = getString(2131953030),
                            negativeButtonText = getString(2131951698)
                        ).show()
                    }
                } else {
                    Logger.d(TAG, " 狀態變更失敗 ")
                    // Revenue is tracked even when the profile does not reflect the purchase, and
                    // the dialog then offers a fresh login.
                    fetchPurchaseDetails(purchase.products.first())
                    // 狀態變更失敗，需要使用者手動重新登入
                    if (action == PurchaseFlowState.QueryManuallyState ||
                        action == PurchaseFlowState.PurchaseSubscriptionState ||
                        action == PurchaseFlowState.ChangeSubscriptionState
                    ) {
                        AppDialogs.showCommonDialog(
                            this@PurchaseActivity,
                            title = getString(2131951784),
                            message = getString(2131953065),
                            negativeButtonText = getString(2131951732),
                            positiveButtonText = getString(2131951698),
                            onPositiveClick = {
                                navigator.showLogin()
                                false
                            }
                        ).show()
                    }
                }
            }

            // Turns the refresh indicator on, which also blocks touches through dispatchTouchEvent
            // until the indicator is cleared.
            override fun onRefresh() {
                updateLoadingState(true)
            }

            override fun onPurchaseAction(
                action: PurchaseFlowState,
                purchase: Purchase
            ) {
                super.onPurchaseAction(action, purchase)
            }
        })
    }

    private fun sendRestoreEvent() {
        MobileEventReceiver.getInstance().post(PurchaseRestoreFailedEvent())
    }

    /**
     * 設定 SwipeLayout 的 Loading 狀態。
     * Loading 期間是不能點擊單元。
     */
    private fun updateLoadingState(isLoading: Boolean) {
        // Posting to Main lets the controller's callbacks update the indicator from any thread;
        // work queued after the lifecycle is destroyed is dropped with lifecycleScope.
        lifecycleScope.launch(Dispatchers.Main) {
            binding.swipeLayout.isRefreshing = isLoading
        }
    }

    /**
     * The result is ignored here; only failures are handled, by logging and routing them to the
     * error-handler chain.
     */
    private fun fetchProfile() {
        billingManager.getUserInfo()
            .subscribe({ }, { error ->
                Logger.logException(TAG, "Fetch profile occur exception.", error)
                ErrorHandlerChain(errorDialogHelper, bannerHelper)
                    .handle(torreVanHelper.toErrorInfo(error))
            })
    }

    /**
     * Single-value ObjectAnimators animate from the view's current values, so the reset at the end
     * must restore scale and alpha before the next round. When profileIcon's fade starts, the next
     * image is loaded into the other view and the secondary set starts, so the two images overlap
     * during the 2000 ms fade and a new one begins every 5000 ms.
     */
    private fun buildPrimaryFadeAnimation() {
        val scaleAnimX = ObjectAnimator.ofFloat(binding.profileIcon, "scaleX", targetScale).apply {
            duration = scaleDuration
        }

        val scaleAnimY = ObjectAnimator.ofFloat(binding.profileIcon, "scaleY", targetScale).apply {
            duration = scaleDuration
        }

        val alphaDisappear = ObjectAnimator.ofFloat(binding.profileIcon, "alpha", targetAlpha).apply {
            startDelay = fadeStartDelay
            duration = fadeDuration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The isDestroyed check stops the chain from loading images or restarting
                    // animators after the screen has gone.
                    if (!isDestroyed) {
                        loadPreviewImages()
                        secondaryFadeSet?.start()
                    }
                }
            })
        }

        primaryFadeSet = AnimatorSet().also {
            it.playTogether(scaleAnimX, scaleAnimY, alphaDisappear)
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (isDestroyed) return
                    // Brings the view that the other set is now animating to the front, then
                    // empties this view and resets its alpha and scale so it is ready for the next
                    // bitmap.
                    binding.coverImage.bringToFront()
                    binding.profileIcon.also { v ->
                        v.setImageDrawable(null)
                        v.alpha = initialAlpha
                        v.scaleX = initialScale
                        v.scaleY = initialScale
                    }
                }
            })
        }
    }

    /**
     * Mirror of buildPrimaryFadeAnimation for coverImage: its fade start loads the next image into
     * profileIcon and starts the primary set, and its end brings profileIcon forward and resets
     * coverImage.
     */
    private fun buildSecondaryFadeAnimation() {
        val scaleAnimX = ObjectAnimator.ofFloat(binding.coverImage, "scaleX", targetScale).apply {
            duration = scaleDuration
        }

        val scaleAnimY = ObjectAnimator.ofFloat(binding.coverImage, "scaleY", targetScale).apply {
            duration = scaleDuration
        }

        val alphaDisappear = ObjectAnimator.ofFloat(binding.coverImage, "alpha", targetAlpha).apply {
            startDelay = fadeStartDelay
            duration = fadeDuration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    if (!isDestroyed) {
                        loadPreviewImages()
                        primaryFadeSet?.start()
                    }
                }
            })
        }

        secondaryFadeSet = AnimatorSet().also {
            it.playTogether(scaleAnimX, scaleAnimY, alphaDisappear)
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (isDestroyed) return
                    binding.profileIcon.bringToFront()
                    binding.coverImage.also { v ->
                        v.setImageDrawable(null)
                        v.alpha = initialAlpha
                        v.scaleX = initialScale
                        v.scaleY = initialScale
                    }
                }
            })
        }
    }

    /**
     * Zoom only, with no fade and no listener, so the single preview image scales up once and then
     * stays.
     */
    private fun buildPulseAnimation() {
        val scaleAnimX = ObjectAnimator.ofFloat(binding.coverImage, "scaleX", targetScale).apply {
            duration = scaleDuration
        }

        val scaleAnimY = ObjectAnimator.ofFloat(binding.coverImage, "scaleY", targetScale).apply {
            duration = scaleDuration
        }

        pulseSet = AnimatorSet().also {
            it.playTogether(scaleAnimX, scaleAnimY)
        }
    }

    /**
     * doFinally calls onProductsLoaded after both success and error, so the indicator is cleared
     * and the button and list are redrawn even when the list is empty after a failure.
     */
    private fun loadProducts() {
        productRepository.fetchAllLegacyOffers()
            .doOnSubscribe { binding.swipeLayout.isRefreshing = true }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { onProductsLoaded() }
            .subscribe({ list ->
                products = list
            }, { error ->
                products = ArrayList()
                Logger.logException(TAG, "Fetch remote products occur exception", error)
                ErrorHandlerChain(errorDialogHelper, bannerHelper)
                    .handle(torreVanHelper.toErrorInfo(error))
            })
            .addTo(disposables)
    }

    /**
     * Selection runs before submitOffers so that the selected flags are already set when the
     * adapter binds its rows.
     */
    private fun onProductsLoaded() {
        binding.swipeLayout.isRefreshing = false
        val selectedProduct = findSelectedOffer(purchaseStatus, products)
        Logger.d(TAG, " 拉取產品列表完成，目前選到的商品 : $selectedProduct ")
        updateSubmitButton(selectedProduct)
        purchaseAdapter.submitOffers(products)
        binding.infoList.rootView.requestLayout()
    }

    /**
     * Synchronized on the activity so that two callers cannot interleave their flag resets. All
     * flags are cleared first. Purchases are scanned in order, and the first offer whose productId
     * equals a purchase's last product id is selected. Otherwise the first buyable offer is
     * selected, and with none, null is returned with every flag cleared. For example, a purchase
     * ["x", "y"] against offers "y" and "z" selects "y".
     */
    @Synchronized
    private fun findSelectedOffer(
        purchaseStatus: PurchaseStatus,
        products: List<LegacyOffer>
    ): LegacyOffer? {
        Logger.d(TAG, " 取得選擇到的商品 ")
        products.forEach { p -> p.selected = false }
        val iterator = purchaseStatus.purchases.iterator()
        while (iterator.hasNext()) {
            val checkPurchase = iterator.next()
            products.forEach { product ->
                // 只比較最後一筆 productId
                if (checkPurchase.products
                        .lastOrNull() == product.productId
                ) {
                    val productId = checkPurchase.products.first()
                    product.selected = true
                    return product
                }
            }
        }
        if ("" == "") {
            // 預設選擇第一個可以購買的產品
            Logger.d(TAG, " google 購買方案都不存在產品列表中，預設選第一個 ")
            products.forEach { product ->
                if (product.buyable) {
                    product.selected = true
                    return product
                }
            }
        }
        return null
    }

    /**
     * Returning false drops every touch while the refresh indicator shows, so the list and buttons
     * cannot be used during loading.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (binding.swipeLayout.isRefreshing) {
            false
        } else super.dispatchTouchEvent(ev)
    }

    private class RecordedException(throwable: Throwable) : RuntimeException(throwable)

    /**
     * A null offer hides the button. Upgrade and Downgrade share one label built from the offer
     * name. LegacyPlan, PurchasedOnOtherPlatform and SamePlan disable the button.
     * SubscriptionMismatch stays enabled so a tap can trigger a refresh. Any other state leaves
     * the button as it was.
     */
    private fun updateSubmitButton(product: LegacyOffer?) {
        Logger.d(TAG, " 更新按鈕狀態 ")
        if (product != null) {
            binding.actionButton.visibility = View.VISIBLE
            val currentState = PurchaseStatusChecker
                .checkStatus(product, App.memberManager().user, purchaseStatus.purchases, products)
            when (currentState) {
                PurchaseState.Downgrade -> {
                    binding.actionButton.text =
                        getString(2131953060, product.name)
                    binding.actionButton.isEnabled = true
                }
                PurchaseState.NoPurchase -> {
                    binding.actionButton.text =
                        getString(2131953061, product.name)
                    binding.actionButton.isEnabled = true
                }
                PurchaseState.LegacyPlan -> {
                    binding.actionButton.text = getString(2131953062)
                    binding.actionButton.isEnabled = false
                }
                PurchaseState.PurchasedOnOtherPlatform -> {
                    binding.actionButton.text =
                        getString(2131953063)
                    binding.actionButton.isEnabled = false
                }
                PurchaseState.SamePlan -> {
                    binding.actionButton.text =
                        getString(2131953059)
                    binding.actionButton.isEnabled = false
                }
                PurchaseState.SubscriptionMismatch -> {
                    binding.actionButton.text =
                        getString(2131953064)
                    binding.actionButton.isEnabled = true
                }
                PurchaseState.Upgrade -> {
                    binding.actionButton.text =
                        getString(2131953060, product.name)
                    binding.actionButton.isEnabled = true
                }
                else -> Unit
            }
        } else {
            binding.actionButton.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        registerBackHandler()

        // The keys read here match those written by createIntent.
        enterName = intent.getStringExtra("enter_name")
        enableQuestionnaire = intent.getBooleanExtra("enable_questionnaire", false)
        enterNameV2 = intent.getStringExtra("enter_name_v2")
        // From TIRAMISU on, the typed overload is used; on older versions the untyped read is cast
        // safely, so a value of another type becomes null.
        optionalData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "extra_purchase_optional_data",
                PurchaseOptionalData::class.java
            )
        } else {
            intent.getParcelableExtra<Parcelable>("extra_purchase_optional_data") as? PurchaseOptionalData
        }
        // Tracking is skipped when the activity is recreated from saved state, so page views and
        // campaign links are counted once per visit.
        if (savedInstanceState == null) {
            MobileEventReceiver.getInstance().post(PurchasePageViewEvent(enterName))
            enterNameV2?.let {
                MobileEventReceiver.getInstance().post(
                    CampaignLinkEvent(
                        it,
                        optionalData?.utmCampaign ?: "",
                        optionalData?.utmSource ?: "",
                        optionalData?.utmMedium ?: "",
                        optionalData?.utmContent ?: ""
                    )
                )
            }
        }

        // The adapter must exist before setupRecyclerView and setListeners use it, and the
        // animations must exist before loadPreviewImages can start one.
        purchaseAdapter = PurchaseOfferAdapter()
        setupRecyclerView()
        buildPulseAnimation()
        buildSecondaryFadeAnimation()
        buildPrimaryFadeAnimation()
        loadPreviewImages()
        setListeners()
        loadProducts()
    }

    /**
     * RESULT_OK is set only when the user was not VIP at construction and is VIP now. Disabling
     * this callback before dispatching back again lets the default handling finish the screen;
     * without that, the dispatch would call this callback again.
     */
    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (shouldConfirmExit()) {
                    showExitDialog()
                    return
                }
                if (!wasVipAtStart && wasVipAtStart != App.memberManager().user.isVip()) {
                    setResult(RESULT_OK)
                }
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    private fun showExitDialog() {
        // Finishing happens only in the dialog's callback, so the screen stays open until the
        // questionnaire calls it.
        AppDialogs.showQuestionnaireDialog(this, "inquire_IgnorePackage") {
            finish()
        }.show()
    }

    private fun setupRecyclerView() {
        // The refresh spinner starts at the action bar's height and settles 20 dp below it, which
        // keeps it clear of the action bar.
        val actionBarHeight = getActionBarSize()
        binding.swipeLayout.setProgressViewOffset(
            true, actionBarHeight, actionBarHeight + DimensionUtil.dp(20f)
        )
        binding.infoList.apply {
            layoutManager = LinearLayoutManager(this@PurchaseActivity, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                HorizontalListSpacingDecoration.Builder()
                    .setGapSpace(DimensionUtil.getDimen(4f))
                    .setFirstStartSpace(DimensionUtil.getDimen(20f))
                    .setLastEndSpace(DimensionUtil.getDimen(16f))
                    .setBottomSpace(DimensionUtil.getDimen(16f))
                    .build()
            )
            adapter = purchaseAdapter
        }

        val fullText = getString(2131953033)
        val spanString = getString(2131953043)
        // The highlight text must occur inside the full text; otherwise indexOf returns -1 and
        // setSpan throws.
        val spanIndex = fullText.indexOf(spanString)
        val highlightPurchaseCriteria = SpannableStringBuilder(
            getString(2131953033)
        ).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    navigator.showHelp()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(this@PurchaseActivity, 2131100888)
                }
            }, spanIndex, spanIndex + spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // An anonymous UnderlineSpan over the same range underlines the tappable part;
            // LinkMovementMethod below is what lets the ClickableSpan receive taps.
            setSpan(object : UnderlineSpan() {

            }, spanIndex, spanIndex + spanString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.profileName.text = highlightPurchaseCriteria
        binding.profileName.movementMethod = LinkMovementMethod()
    }

    private fun postPurchaseSuccessEvent(productId: String) {
        MobileEventReceiver.getInstance().post(PurchaseSuccessEvent(enterName))
    }

    /**
     * Price and currency come from the last pricing phase of the last offer details of the matched
     * offer. If no offer has this productId, both are null and the success tracking call is
     * skipped, but the revenue and finished events are still posted.
     */
    private fun fetchPurchaseDetails(productId: String) {
        val current =
            products.find { product -> product.productId == productId }
        val price = current?.productDetails?.subscriptionOfferDetails?.lastOrNull()
            ?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
        val currency = current?.productDetails?.subscriptionOfferDetails?.lastOrNull()
            ?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceCurrencyCode
        current?.let {
            trackPurchaseEvent(false, current)
        }
        MobileEventReceiver.getInstance()
            .post(
                RevenueEvent(
                    enterName,
                    productId,
                    price,
                    currency
                )
            )
        MobileEventReceiver.getInstance().post(PurchaseFinishedEvent())
    }

    companion object {

        /**
         * A null optionalData adds no extra, so onCreate reads it back as null.
         */
        fun createIntent(
            context: Context,
            enterName: String?,
            enterNameV2: String? = null,
            enableQuestionnaire: Boolean? = false,
            optionalData: PurchaseOptionalData? = null,
        ): Intent = Intent(
            context, PurchaseActivity::class.java
        ).apply {
            putExtra("enter_name", enterName)
            putExtra("enable_questionnaire", enableQuestionnaire)
            putExtra("enter_name_v2", enterNameV2)
            if (optionalData != null) {
                putExtra("extra_purchase_optional_data", optionalData)
            }
        }
    }

    /**
     * Cancelling the animator sets stops the image loop. Clearing the controller listener and the
     * disposables stops callbacks and stream updates from reaching this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        pulseSet?.cancel()
        secondaryFadeSet?.cancel()
        primaryFadeSet?.cancel()
        purchaseManager.setListener(null)
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this)
            .setCurrentScreen(this, "Subscribe Page", null)

        // The stream subscriptions are made here rather than in onCreate, so each resume adds new
        // ones to disposables, and those are cleared only in onDestroy.
        observePurchaseStatus()
        observeUserUpdates()
    }
}
