/*
 * Drives the redeem-code screen by publishing FetchState values through sceneEventLiveData.
 * submitClick publishes Success and asks the repository to redeem the code. An auto-renewing
 * result then gives Coded(code); any other result starts a poller on the code's status, and when
 * that poller finishes the model emits Loading and refreshes the profile. Submit and poll errors
 * become Unavailable with mapped error info, and a profile error becomes Failure. The navigation
 * clicks open another screen and reset the state to Empty. At most one poller is held; it is
 * disposed when polling restarts and in onCleared.
 */
package com.welsavo.app.brivetec.ui.redeem

import app.logging.Logger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.brivetec.player.MemberManager
import app.error.ErrorInfoMapper
import app.ext.addTo
import app.navigation.Navigator
import app.platform.ResourcePathProvider
import app.profile.api.ProfileApi
import app.redeem2.RedeemCodeRepository
import app.state4.FetchState
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.app.brivetec.entity.redeem.RedeemCodeResult
import com.welsavo.app.brivetec.entity.redeem.RedeemCodeStatus
import com.welsavo.app.brivetec.entity.redeem.enums.RedeemStatus
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import polling.Poller

class RedeemCodeViewModel(
  private val router: Navigator,
  private val memberManager: MemberManager,
  private val redeemRepository: RedeemCodeRepository,
  private val accountRepository: ProfileApi,
  private val lineTvUrlProvider: ResourcePathProvider,
  private val errorTransformer: ErrorInfoMapper
) : BaseViewModelNew() {
  private val TAG = RedeemCodeViewModel::class.java.simpleName

  private val internalSceneEvent = MutableLiveData<FetchState>()
  val sceneEventLiveData: LiveData<FetchState>
    get() = internalSceneEvent

  private var pollingTask: Poller<RedeemCodeStatus>? = null

  fun backPressClick() {
    // Success is published as soon as a code is submitted and stays through polling, so a back
    // press during that time leaves the state alone.
    if (internalSceneEvent.value !is FetchState.Success) {
      handleSceneEventChange(FetchState.Empty)
    }
  }

  fun morePurchasesClick() {
    router.showPurchaseHistory(fromPage = "redeem_code")
    handleSceneEventChange(FetchState.Empty)
  }

  fun nextStepClick(code: String) {
    // The code is substituted into a string-resource URL template. markRefreshing runs before the
    // state resets to Empty.
    val url = lineTvUrlProvider.formatPath(R.string.brivetec_url_redeem_line_tv, code)
    router.showWeb(url, openInBrowser = false, shouldPreventCache = true)
    memberManager.markRefreshing()
    handleSceneEventChange(FetchState.Empty)
  }

  fun submitClick(code: String) {
    // This is published before the request so that backPressClick ignores presses while the redeem
    // is pending.
    handleSceneEventChange(FetchState.Success)

    redeemRepository.redeemCode(code)
        .subscribe({
          handleRedeemCodeResult(code, it)
        }, {
          Logger.e(TAG, "submit redeem code failed.", it)
          handleRedeemCodeFailed(it)
        }).addTo(disposables)
  }

  fun watchDramaClick() {
    router.showLandingPortal(fromPage = "value_from_redeem_code")
    handleSceneEventChange(FetchState.Empty)
  }

  private fun handleRedeemCodeResult(code: String, redeemCodeResult: RedeemCodeResult) {
    // Only true goes to Coded. Every other value polls, using the result's interval as the period
    // and expiresIn as the poller timeout.
    when (redeemCodeResult.autoRenew) {
      true -> handleSceneEventChange(FetchState.Coded(code))
      else -> {
        startPollingRedeemCodeStatus(redeemCodeResult.interval, redeemCodeResult.expiresIn, code) {
          handleSceneEventChange(FetchState.Loading)
          fetchProfile()
        }
      }
    }
  }

  private fun startPollingRedeemCodeStatus(
    interval: Long,
    expired: Long,
    code: String,
    onFinish: () -> Unit
  ) {
    // A second submit replaces the running poller instead of leaving two pollers writing state.
    pollingTask?.dispose()
    // A poll error ends in the same Unavailable state as a failed submit; at expiry the poll stops.
    pollingTask = Poller<RedeemCodeStatus>(
        interval = interval,
        timeout = expired,
        onRequest = { getRedeemCodeStatus(code) },
        onResponse = { it.status == RedeemStatus.SUCCESS },
        onErrorToRetry = {
          handleRedeemCodeFailed(it)
          false
        },
        onFinish = {
          onFinish()
        },
        onErrorFinish = {
          handleRedeemCodeFailed(it)
        }
    ).also {
      it.start()
    }
  }

  override fun onCleared() {
    // The poller is not added to disposables, so it is disposed here by hand before the base
    // cleanup runs.
    pollingTask?.dispose()
    super.onCleared()
  }

  private fun handleRedeemCodeFailed(throwable: Throwable) {
    handleSceneEventChange(FetchState.Unavailable(errorTransformer.toErrorInfo(throwable)))
  }

  private fun getRedeemCodeStatus(code: String): Observable<RedeemCodeStatus> {
    return redeemRepository.fetchRedeemStatus(code)
        .toObservable()
  }

  private fun handleSceneEventChange(event: FetchState) {
    // Plain Dispatchers.Main dispatches even when already on the main thread. Rx callbacks can set
    // state from any thread, but a read of internalSceneEvent.value right after this call may
    // still see the old state.
    viewModelScope.launch(Dispatchers.Main) {
      internalSceneEvent.value = event
    }
  }

  private fun fetchProfile() {
    // A successful profile response is ignored. Only an error changes the scene, to Failure.
    accountRepository.fetchProfile()
        .subscribe({
        }, {
          Logger.e(TAG, "", it)
          handleSceneEventChange(FetchState.Failure(errorTransformer.toErrorInfo(it)))
        })
        .addTo(disposables)
  }
}
