/*
 * Loads the coupon list from a repository and publishes the result as LiveData for the screen to
 * observe. loadPage subscribes to the repository stream, stores the list in coupons, and then
 * pushes one flow state and one view action for each outcome. Every LiveData write from that
 * stream goes through the main dispatcher. The subscription is registered in the base class's
 * disposables.
 */
package com.welsavo.app.brivetec.ui.coupon

import androidx.lifecycle.MutableLiveData
import com.welsavo.app.brivetec.arch.BaseViewModel
import com.welsavo.app.brivetec.entity.coupon.Coupon
import app.router.DispatcherProvider
import app.error.ErrorInfoMapper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.logging.Logger
import app.coupon.CouponRepository
import app.ext.addTo
import coupon.state.CouponAction
import coupon.state.CouponState

class CouponViewModel(
    private val couponRepo: CouponRepository,
    private val errorTransformer: ErrorInfoMapper,
    coroutinesDispatcherProvider: DispatcherProvider
) : BaseViewModel(coroutinesDispatcherProvider) {

    private val TAG = CouponViewModel::class.java.simpleName

    /**
     * Replaced on each result and reset to an empty list on error, so it never holds a previous
     * load's data after a failure.
     */
    var coupons: List<Coupon> = listOf()
        private set

    val viewState = MutableLiveData<CouponAction>().apply {
        value = CouponAction.Second
    }

    val flowState = MutableLiveData<CouponState>().apply {
        value = CouponState.Loading
    }

    val highBrightnessModeEnabled = MutableLiveData<Boolean>().apply {
        value = false
    }

    /**
     * LiveData.value may only be set on the main thread, and the Rx callbacks may run on any
     * thread, so the write is launched on the main dispatcher.
     */
    private fun handleFlowStateChange(state: CouponState) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            flowState.value = state
        }
    }

    private fun handleViewStateChange(action: CouponAction) {
        GlobalScope.launch(coroutinesDispatcherProvider.main) {
            viewState.value = action
        }
    }

    fun loadPage() {
        couponRepo.fetchCoupons()
            .doOnSubscribe {
                handleFlowStateChange(CouponState.Empty)
            }
            .doFinally {
                handleFlowStateChange(CouponState.Loading)
            }
            .subscribe({
                coupons = it
                handleFlowStateChange(CouponState.Loaded(coupons))
                // A non-empty list yields First; an empty list, like the error path below, yields
                // Second.
                handleViewStateChange(if (coupons.isNotEmpty()) CouponAction.First else CouponAction.Second)
            }, {
                coupons = listOf()
                Logger.error(TAG, "Fetch coupons occur exception.", it)
                handleFlowStateChange(CouponState.Failed(errorTransformer.toErrorInfo(it)))
                handleViewStateChange(CouponAction.Second)
            }).addTo(disposables)
    }

    fun setHighBrightnessModeEnabled(enabled: Boolean) {
        // Setting the same value again would still notify observers, so the write is skipped when
        // nothing changes; like any direct LiveData write, this must run on the main thread.
        if (highBrightnessModeEnabled.value != enabled) {
            highBrightnessModeEnabled.value = enabled
        }
    }
}
