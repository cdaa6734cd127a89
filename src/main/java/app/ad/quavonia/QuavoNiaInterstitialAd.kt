/*
 * Loads one interstitial ad from an InterstitialSource and reports its progress through an
 * AdRequestCallback. load releases any earlier fetch or presenter, records a start time and
 * subscribes to fetchInterstitial on the io scheduler. A fetched ad is wrapped in an
 * InterstitialAdPresenter whose close calls dismissCallback. A fetch error, onSourceError and
 * onVastError each log the elapsed time, release resources and send failure callbacks.
 */
package app.ad.quavonia

import app.ad.interstitial.InterstitialAdPresenter
import app.ad.nativead.TimeoutAdLoader
import ad.state.ActivityAd
import ad.state.AdRequestCallback
import app.logging.Logger
import io.reactivex.rxjava3.schedulers.Schedulers
import app.callevex.InterstitialSource
import com.welsavo.ad.AdException
import com.welsavo.app.brivetec.entity.quavonia.QuavoNiaInterstitial
import io.reactivex.rxjava3.disposables.Disposable

/**
 * QuavoNia 插頁廣告載入器。
 */
class QuavoNiaInterstitialAd(
        private val params: RequestParams,
        private val quavoNiaInterstitialRepo: InterstitialSource,
        private val requestCallback: AdRequestCallback<Unit, ActivityAd<*>>,
        private val dismissCallback: () -> Unit
) : TimeoutAdLoader(vastTimeoutSeconds = 15, 0) {

  /**
   * Fetch arguments passed unchanged, in this order, to fetchInterstitial; fields the caller
   * leaves out take the defaults shown.
   */
  data class RequestParams(
      val placementId: String,
      val userId: String = "",
      val dramaId: String = "",
      val areaId: Int = 0
  )

  private val tag: String = QuavoNiaInterstitialAd::class.java.simpleName

  /**
   * Holds the running fetch so releaseResources can dispose it when load runs again, on destroy or
   * on failure.
   */
  private var subscription: Disposable? = null
  private var interstitial: InterstitialAdPresenter? = null
  private var startTime: Long = 0

  /**
   * Milliseconds since the latest load, used only in log lines: a load at 1000 and a result at
   * 1350 gives 350. Before any load, startTime is 0, so this returns the raw current time.
   */
  private fun elapsedMillis(): Long {
    return System.currentTimeMillis() - startTime
  }

  private fun releaseResources() {
    subscription?.dispose()
    interstitial?.dismiss()
  }

  private fun onInterstitialReady(interstitial: QuavoNiaInterstitial) {
    Logger.d(tag, STR_AD + elapsedMillis() + " 毫秒，QuavoNia 讀取成功: " + interstitial)

    val presenter = InterstitialAdPresenter(interstitial).apply { onClose = { onAdDismissed() } }
    this.interstitial = presenter

    invalidateVast {
      showAd(presenter)
    }
  }

  private fun onAdDismissed() {
    Logger.d(tag, STR_AD + "Dismissed")
    dismissCallback.invoke()
  }

  private fun showAd(popup: InterstitialAdPresenter) {
    invalidateSource()
    // onShowSuccess is sent before onLoadSuccess, and both carry the same presenter.
    requestCallback.onShowSuccess(Unit, popup)
    requestCallback.onLoadSuccess(Unit, popup)
  }

  private fun onLoadError(error: Throwable) {
    // A thrown error carries no code, so 0 is reported together with its message, which may be
    // null.
    invalidateVast { reportLoadError(0, error.message) }
  }

  private fun reportLoadError(errorCode: Int, errorMessage: String?) {
    Logger.d(tag, STR_AD + elapsedMillis() + " 毫秒，QuavoNia 讀取失敗: [" + errorCode + ": " + errorMessage + "]")
    releaseResources()

    val exception = AdException(errorCode, errorMessage)
    requestCallback.onLoadFailed(Unit, exception)
    requestCallback.onShowFailed(Unit, exception)
    requestCallback.onPlayFailed(Unit, exception)
  }

  override fun destroy() {
    super.destroy()
    releaseResources()
  }

  override fun load() {
    super.load()
    releaseResources()
    startTime = System.currentTimeMillis()

    requestCallback.onLoadCancelled(Unit)
    requestCallback.onLoadStart(Unit)

    subscription = quavoNiaInterstitialRepo.fetchInterstitial(
        params.placementId,
        params.userId,
        params.dramaId,
        params.areaId
    )
        .subscribeOn(Schedulers.io())
        .subscribe(this::onInterstitialReady, this::onLoadError)
  }

  override fun onSourceError(errorCode: Int, errorMessage: String) {
    Logger.d(tag, STR_AD + elapsedMillis() + " 毫秒，QuavoNia 讀取失敗: [" + errorCode + ": " + errorMessage + "]")
    releaseResources()

    val exception = AdException(errorCode, errorMessage)
    // Only the show and play failure callbacks are sent here, while onVastError sends the load and
    // play failures.
    requestCallback.onShowFailed(Unit, exception)
    requestCallback.onPlayFailed(Unit, exception)
  }

  override fun onVastError(errorCode: Int, errorMessage: String) {
    Logger.d(tag, STR_AD + elapsedMillis() + " 毫秒，QuavoNia 讀取失敗: [" + errorCode + ": " + errorMessage + "]")
    releaseResources()

    val exception = AdException(errorCode, errorMessage)
    requestCallback.onLoadFailed(Unit, exception)
    requestCallback.onPlayFailed(Unit, exception)
  }

  companion object {
    private const val STR_AD = " ***廣告*** "
  }
}
