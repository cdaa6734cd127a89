/*
 * Loads the user's purchase ownership data and turns it into one flat card list: an active
 * section, an unfulfilled-order section and a footer. It exposes that list, plus empty-state,
 * refresh, dialog and error state, to the screen through LiveData. Every state write goes through
 * a handle*Change helper that launches onto the main dispatcher, so Rx callbacks on any thread can
 * publish values. fetchOwnership runs from screenCreate, from refresh, from emptyButtonClick after
 * an error, and after a successful unsubscribe. Cancelling runs from ownershipManageClick through
 * the reason dialog to postUnsubscribe and unsubscribeCallBack, which drive the loading, success
 * and failure dialog states.
 */
package com.welsavo.app.brivetec.ui.ownership

import io.reactivex.rxjava3.core.Single
import app.logging.Logger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ext.addTo
import app.navigation.Navigator
import app.ownership.description.OrderMapper
import app.ownership.description.SubscriptionOwnershipMapper
import app.ownership.description.UnfulfilledOrderMapper
import app.ownership.state.EmptyData
import app.ownership.state.OwnershipCardItem
import app.ownership.state.OwnershipCardItem.OwnershipCardType
import app.ownership.state.OwnershipDialogState
import app.ownership.state.OwnershipUiState
import app.platform.ResourceProvider
import app.tracking2.AnalyticsEvents
import app.error.ErrorInfoMapper
import app.brivetec.player.MemberManager
import app.router.DispatcherProvider
import app.event2.ButtonSourceEvent
import app.event2.PaymentButtonEvent
import app.event2.PlanPurchaseEvent
import app.event2.OwnershipScreenViewEvent
import device.platform.PlatformType
import purchase2.PurchaseService
import cancel.retention.CancelCopyProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.ownership.CancelBenefitContent
import com.welsavo.app.brivetec.entity.ownership.CancelBenefitKey
import com.welsavo.app.brivetec.entity.ownership.CancelReasonList
import com.welsavo.app.brivetec.entity.ownership.Ownership
import com.welsavo.app.brivetec.entity.ownership.enums.UnfulfilledType
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OwnershipViewModel(
    private val router: Navigator,
    private val purchaseRepo: PurchaseService,
    private val cancelRetentionRepo: CancelCopyProvider,
    private val amplitudeTracker: AnalyticsEvents,
    private val resourceProvider: ResourceProvider,
    private val errorTransformer: ErrorInfoMapper,
    private val memberManager: MemberManager,
    coroutinesDispatcherProvider: DispatcherProvider,
) : BaseViewModel(coroutinesDispatcherProvider) {
    /**
     * Used only as the log tag when fetching ownership fails.
     */
    private val TAG = OwnershipViewModel::class.java.simpleName

    /**
     * The mutable holders stay private; the screen observes them only through the read-only
     * LiveData views declared below.
     */
    private val internalOwnerships = MutableLiveData<List<OwnershipCardItem<*>>>()
    private val internalEmptyData = MutableLiveData<EmptyData>()
    private val internalRefreshing = MutableLiveData<Boolean>()
    private val internalRefreshEnabled = MutableLiveData<Boolean>()
    private val internalSceneState = MutableLiveData<OwnershipDialogState>()
    private val internalErrorState = MutableLiveData<OwnershipUiState>()

    val ownershipsLiveData: LiveData<List<OwnershipCardItem<*>>> = internalOwnerships
    val refreshing: LiveData<Boolean> = internalRefreshing
    val refreshEnabled: LiveData<Boolean> = internalRefreshEnabled
    internal val emptyData: LiveData<EmptyData> = internalEmptyData
    internal val sceneState: LiveData<OwnershipDialogState> = internalSceneState
    internal val errorState: LiveData<OwnershipUiState> = internalErrorState

    /**
     * Seeds every LiveData so observers get a defined value before the first fetch; the EmptyData
     * here is the same placeholder that fetchOwnership's doOnSubscribe resets to at the start of
     * each load.
     */
    init {
        this.internalOwnerships.value = emptyList()
        this.internalEmptyData.value = EmptyData(true, true, 0, "", false, "")
        this.internalRefreshing.value = false
        this.internalRefreshEnabled.value = false
        this.internalSceneState.value = OwnershipDialogState.Idle
        this.internalErrorState.value = OwnershipUiState.Content

        // Runs once per ViewModel instance, at construction, not on each resume.
        amplitudeTracker.trackScreenClose()
    }

    /**
     * Each helper sets the value inside a coroutine launched on the main dispatcher, because
     * LiveData.setValue must run on the main thread; the write lands later, so the LiveData can
     * still hold the old value right after the helper returns.
     */
    private fun handleOwnershipsChange(c: List<OwnershipCardItem<*>>) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) {
            internalOwnerships.value = c
        }
    }

    private fun handleEmptyDataChange(c: EmptyData) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) {
            internalEmptyData.value = c
        }
    }

    private fun handleRefreshingChange(c: Boolean) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) {
            internalRefreshing.value = c
        }
    }

    private fun handleRefreshEnabledChange(c: Boolean) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) {
            internalRefreshEnabled.value = c
        }
    }

    private fun handleSceneStateChange(c: OwnershipDialogState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) {
            internalSceneState.value = c
        }
    }

    private fun handleErrorStateChange(c: OwnershipUiState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main()) {
            internalErrorState.value = c
        }
    }

    /**
     * Each call starts a new subscription added to disposables; doOnSubscribe clears the list,
     * disables refresh and restores the loading placeholder and Content state before any result
     * arrives.
     */
    private fun fetchOwnership() {
        purchaseRepo.fetchOwnership()
            .doOnSubscribe {
                handleOwnershipsChange(emptyList())
                handleRefreshingChange(false)
                handleRefreshEnabledChange(false)
                handleEmptyDataChange(EmptyData(true, true, 0, "", false, ""))
                handleErrorStateChange(OwnershipUiState.Content)
            }
            .doFinally {
                // doFinally runs after success, error or disposal, so refresh is re-enabled
                // whatever the outcome; it stays disabled for the whole request.
                handleRefreshEnabledChange(true)
            }
            .subscribe({
                // Final order is the subscribed section, then the unsubscribed section, then a
                // footer; each section is built separately so its header can be inserted at index
                // 0.
                val newOwnershipList: MutableList<OwnershipCardItem<*>> = mutableListOf()
                // OrderMapper is the only mapper given the current member's id.
                val orderMapper = OrderMapper(resourceProvider, memberManager.user.getId())
                val subscriptionOwnershipMapper = SubscriptionOwnershipMapper(resourceProvider)
                val unfulfilledOrderMapper = UnfulfilledOrderMapper(resourceProvider)

                val subscribedPlans = mutableListOf<OwnershipCardItem<*>>()
                val unsubscribedPlans = mutableListOf<OwnershipCardItem<*>>()

                // Handle current order
                it.order?.let {
                    // When toDescription returns null, the current order adds no card.
                    orderMapper.toDescription(it)?.let { orSub ->
                        subscribedPlans.add(OwnershipCardItem(OwnershipCardType.OWNERSHIP, orSub))
                    }
                }

                // Handle subscription ownerships
                it.ownerships.takeIf { it.isNotEmpty() }?.let { owns ->

                    val subscribedPlanDescriptions = owns.map {
                        // Each ownership maps to exactly one OWNERSHIP card, kept in the order the
                        // response lists them.
                        subscriptionOwnershipMapper.toDescription(it)
                    }
                    subscribedPlans.addAll(subscribedPlanDescriptions.map {
                        OwnershipCardItem(OwnershipCardType.OWNERSHIP, it)
                    })
                }

                // The header is added only when the section has a card, so an empty section has no
                // header; one order plus two ownerships gives header, order card, two ownership
                // cards.
                if (subscribedPlans.isNotEmpty()) {
                    val activeHeaderString = resourceProvider.getString(R.string.subscription_management_list_active)
                    subscribedPlans.add(
                        0,
                        OwnershipCardItem(
                            OwnershipCardType.CATEGORY,
                            activeHeaderString
                        )
                    )
                }

                // Handle unfulfilled plans
                it.unfulfilledOrders.takeIf { it.isNotEmpty() }?.let { unOrds ->
                    val unsubscribedPlanDescriptions = unOrds.map {
                        unfulfilledOrderMapper.toDescription(it)
                    }
                    unsubscribedPlans.addAll(unsubscribedPlanDescriptions.map {
                        OwnershipCardItem(OwnershipCardType.OWNERSHIP, it)
                    })
                    // Colors passed as format arguments of the reminder text
                    val highlightColor = resourceProvider.getColorHex(2131099751)
                    val textColor = resourceProvider.getColorHex(2131099737)
                    // Sums the remaining days of all unfulfilled orders, each computed with its
                    // own UnfulfilledType; orders with 3 and 5 days give a reminder showing 8.
                    val totalLeftDays = it.unfulfilledOrders.sumOf { order ->
                        val type = UnfulfilledType.from(order.type)
                        RemainingDays.remainingDays(order.remainingTimeMillis, type)
                    }
                    val deadlineRemindString = resourceProvider.getString(R.string.unsubscribed_order_deadline_remind, highlightColor, textColor, totalLeftDays)
                    // The reminder header goes at index 0, ahead of the unfulfilled cards, and is
                    // built with the extra true argument the active header lacks.
                    unsubscribedPlans.add(0, OwnershipCardItem(OwnershipCardType.CATEGORY, deadlineRemindString, true))
                }

                newOwnershipList.addAll(subscribedPlans)
                newOwnershipList.addAll(unsubscribedPlans)

                // The footer is added only when there is at least one card, so the list is either
                // empty or ends with the footer; a single ownership yields three items: header,
                // card, footer.
                if (newOwnershipList.isNotEmpty()) {
                    newOwnershipList.add(OwnershipCardItem(OwnershipCardType.FOOTER, Unit))
                }

                handleOwnershipsChange(newOwnershipList)
                // Every visible field depends on whether the list is empty: if it is, the
                // drawable, subtitle and go button show; otherwise they are 0, empty strings and
                // hidden. isLoading is false in both cases.
                handleEmptyDataChange(
                    EmptyData(
                        emptyLayoutVisible = newOwnershipList.isEmpty(),
                        isLoading = false,
                        emptyDrawableResId = if (newOwnershipList.isEmpty()) R.drawable.ownership_empty_state else 0,
                        emptyText = if (newOwnershipList.isEmpty()) resourceProvider.getString(
                            R.string.ownership_empty_subtitle
                        ) else "",
                        buttonVisible = newOwnershipList.isEmpty(),
                        buttonText =
                            if (newOwnershipList.isEmpty()) resourceProvider.getString(R.string.ownership_empty_go) else ""
                    )
                )
            }, { throwable ->
                Logger.error(TAG, "Fetch ownership occur exception.", throwable)

                // On failure the list is cleared, the empty layout shows the error message with a
                // retry button, and the Error state is what makes emptyButtonClick fetch again
                // instead of opening purchase.
                val errorInfo = errorTransformer.toErrorInfo(throwable)
                handleOwnershipsChange(emptyList())
                handleEmptyDataChange(
                    EmptyData(
                        true, false, 0, errorInfo.buildDefaultMessage(),
                        true, resourceProvider.getString(R.string.default_empty_button)
                    )
                )
                handleErrorStateChange(OwnershipUiState.Error(errorInfo))
            })
                .addTo(disposables)
    }

    fun screenResume() {
        // Posts a fresh view event on every call.
        MobileEventReceiver.getInstance().post(OwnershipScreenViewEvent())
    }

    fun screenCreate() {
        fetchOwnership()
    }

    /**
     * Uses the same source string that emptyButtonClick passes to showPurchase.
     */
    fun traceEmptyButtonClickEvent(buttonTitle: String) {
        MobileEventReceiver.getInstance().post(
            ButtonSourceEvent(
                buttonTitle = buttonTitle,
                source = "SUBSCRIPTION_MANAGEMENT"
            )
        )
    }

    /**
     * Tracks the dialog action, then chooses the reason list: a non-null dealId picks THEME
     * reasons, otherwise VIP. It emits ShowCancelReasonDialog with those reasons for the same
     * ownership.
     */
    fun cancelDetailProceed(ownership: Ownership, benefitTitle: String) {
        amplitudeTracker.trackDialogAction("subscription", benefitTitle, resourceProvider.getString(R.string.cbt_view_cancel))

        val reasonType = when {
            ownership.dealId != null -> CancelReasonList.THEME
            else -> CancelReasonList.VIP
        }

        handleSceneStateChange(
            OwnershipDialogState.ShowCancelReasonDialog(ownership, cancelRetentionRepo.reasonsFor(reasonType))
        )
    }

    /**
     * Synchronous pass-through; no state changes.
     */
    fun cancelBenefit(key: CancelBenefitKey): CancelBenefitContent {
        return cancelRetentionRepo.benefitFor(key)
    }

    /**
     * Tracks the chosen reason, then starts the unsubscribe request for the same ownership.
     */
    fun cancelReasonProceed(ownership: Ownership, reason: String) {
        val buttonTitle = resourceProvider.getString(R.string.button_cancel_plan)
        val actionContent = resourceProvider.getString(R.string.cbt_click_cancel)

        amplitudeTracker.trackDialogAction("subscription", actionContent, buttonTitle, reason)

        postUnsubscribe(ownership)
    }

    /**
     * Leaves this screen through router.showMain.
     */
    fun showKktvManagement() {
        router.showMain()
    }

    /**
     * Posts a payment button event, with the plan name, the upper-cased source value and the item
     * id, before opening the help page, so the event is sent even if the page fails to open.
     */
    fun otherPlatformSubscriptionHelpClick(ownership: Ownership) {
        val eventName = "goto_support"
        val buttonTitle = resourceProvider.getString(R.string.button_support)
        val additionalIdEta = ownership.name
        val platForm = ownership.source.value.uppercase()
        val productId = ownership.itemId

        MobileEventReceiver.getInstance().post(
            PaymentButtonEvent(
                buttonId = eventName,
                buttonTitle = buttonTitle,
                planPayment = additionalIdEta,
                paymentGateway = platForm,
                itemId = productId
            )
        )

        router.openWebUrl(resourceProvider.getString(R.string.web_other_platform_payment_help))
    }

    fun ownershipMoreClick(ownership: Ownership) {
        router.openWebUrl(resourceProvider.getString(R.string.web_ownership_more))
    }

    /**
     * The event name tests the GooglePlay source with an is check, while the when below compares
     * the source by equality. Kktv sources get a management dialog instead of the unsubscribe
     * dialog, and every other source is tracked and gets ShowUnsubscribeDialog carrying
     * isSharePlan.
     */
    fun ownershipManageClick(position: Int, ownership: Ownership, isSharePlan: Boolean = false) {
        val eventName: String = when {
            ownership.source is Ownership.Source.GooglePlay -> "manage_ownership_open_external"
            else -> "manage_ownership_unsupported"
        }
        val buttonTitle = resourceProvider.getString(R.string.button_manage_subscription)

        MobileEventReceiver.getInstance().post(
            PlanPurchaseEvent(
                buttonId = eventName,
                buttonTitle = buttonTitle,
                planPayment = ownership.name,
                paymentGateway = ownership.source.value.uppercase(),
                itemId = ownership.itemId
            )
        )

        when (ownership.source) {
            Ownership.Source.GooglePlay -> router.refresh()
            Ownership.Source.Kktv -> handleSceneStateChange(OwnershipDialogState.ShowKktvManagementDialog)
            else -> {
                // Report tracking
                amplitudeTracker.trackDialogAction("subscription", title = resourceProvider.getString(R.string.cbt_click_cancel_manage))
                handleSceneStateChange(OwnershipDialogState.ShowUnsubscribeDialog(ownership, isSharePlan))
            }
        }
    }

    /**
     * Reads errorState.value, which reflects the last dispatched write; after an error this
     * retries the fetch, otherwise it opens purchase with an empty first argument.
     */
    fun emptyButtonClick() {
        if (errorState.value is OwnershipUiState.Error) {
            fetchOwnership()
            return
        }
        router.showPurchase("", "SUBSCRIPTION_MANAGEMENT")
    }

    fun ownershipShareManageClick() {
        router.showFavorites()
    }

    /**
     * With no productionId, a dealId is required: without one the method returns without changing
     * any state, and with one it claims the deal. With a productionId, the source picks the call:
     * TapPay cancels, LinePay reports with the mobile platform value, and PromotionCode applies
     * the code, with null becoming an empty string. Any other source becomes a Single error that
     * ends in the failure dialog.
     */
    private fun postUnsubscribe(ownership: Ownership) {
        val apiCall: Single<Unit>
        if (ownership.productionId == null) {
            if (ownership.dealId == null) return
            apiCall = purchaseRepo.claimDeal(ownership.dealId)
        } else {
            apiCall = when {
                ownership.source == Ownership.Source.TapPay ->
                    purchaseRepo.cancelOrder(ownership.productionId, ownership.orderId)
                ownership.source == Ownership.Source.LinePay ->
                    purchaseRepo.reportPurchase(
                        ownership.productionId,
                        PlatformType.MOBILE.value,
                        ownership.orderId
                    )
                ownership.source == Ownership.Source.PromotionCode ->
                    purchaseRepo.applyPromotion(
                        ownership.productionId,
                        ownership.orderId,
                        ownership.promotionCode ?: ""
                    )
                else -> Single.error(IllegalStateException("Unsupported source type: ${ownership.source}"))
            }
        }

        // The Single is built above and only wrapped here; nothing runs until unsubscribeCallBack
        // subscribes to it.
        unsubscribeCallBack(ownership) {
            apiCall
        }
    }

    /**
     * Shows loading on subscribe and clears it in doFinally. Since doFinally runs after the
     * success or error handler, the loading-false state is posted after the success or failure
     * dialog state. Success also triggers a full refetch, and the failure dialog's retry calls
     * postUnsubscribe again, rebuilding the request from the same ownership.
     */
    private fun unsubscribeCallBack(ownership: Ownership, apiCall: () -> Single<Unit>) {
        apiCall()
                .doOnSubscribe {
                    handleSceneStateChange(OwnershipDialogState.ShowUnsubscribeLoading(true))
                }
                .doFinally {
                    handleSceneStateChange(OwnershipDialogState.ShowUnsubscribeLoading(false))
                }
                .subscribe({
                    handleSceneStateChange(OwnershipDialogState.ShowUnsubscribeSuccessDialog)
                    fetchOwnership() // Refresh ownerships
                }) { throwable ->
                    handleSceneStateChange(
                        OwnershipDialogState.ShowUnsubscribeFailDialog(ownership) {
                            postUnsubscribe(ownership) // Resend the unsubscribe request.
                        }
                    )
                }
                .addTo(disposables)
    }

    /**
     * Same path as screenCreate: the list is cleared before the new result arrives.
     */
    fun refresh() {
        fetchOwnership()
    }
}
