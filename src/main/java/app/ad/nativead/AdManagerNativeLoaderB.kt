/*
 * Loads a native ad from Google Ad Manager for home float slot B, turns it into a HomeFloatState
 * view and forwards its lifecycle to the request callback and the event listener. The class relies
 * on the two timed stages of TimeoutAdLoader. The VAST stage runs from load() until an ad or an
 * error arrives, and the source stage runs from binding until the first impression. The pending
 * holder links binding to the later impression and click callbacks, and the last bound NativeAd is
 * kept for release.
 */
package app.ad.nativead

import app.logging.Logger
import ad.nativead.NativeAdMapper
import ad.state.AdEventListener
import ad.state.AdRequest
import ad.state.AdRequestCallback
import ad.state.AdState
import ad.state.AdUnitType
import ad.state.AdViewIds
import app.ads.NativeAdBinder
import app.ads.TargetingApplier
import app.ads.VponAdRequests
import com.welsavo.ad.AdException
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

/**
 * AdManager native loader for home float slot B.
 */
class AdManagerNativeLoaderB(
    private val params: AdRequest.HomeFloatRequest,
    private val requestCallback: AdRequestCallback<AdRequest.HomeFloatRequest, AdState.HomeFloatState>,
    private val interactionCallback: AdEventListener<AdState.HomeFloatState>,
    vastTimeoutSecond: Int = 15,
    sourceTimeoutSecond: Int = 0,
) : TimeoutAdLoader(vastTimeoutSecond, sourceTimeoutSecond) {

    private val tag: String = AdManagerNativeLoaderB::class.java.simpleName
    /**
     * Marks the start of the current request, so that log lines can show the elapsed milliseconds.
     */
    private var requestStartMillis = 0L
    /**
     * Holds the ad from the latest successful binding, or null when none is held.
     */
    private var nativeAd: NativeAd? = null

    /**
     * For example, a start of 5000 ms and a log at 5200 ms give 200.
     */
    private fun elapsedSinceRequest(): Long {
        return System.currentTimeMillis() - requestStartMillis
    }

    /**
     * Handles a newly loaded native ad unless the VAST stage was already invalidated.
     */
    private fun onNativeAdLoaded(
        pending: Ref.ObjectRef<(() -> AdState.HomeFloatState)?>,
        nativeAd: NativeAd,
    ) {
        // A destroyed loader binds nothing, and the ad is freed right away.
        if (isDestroyed()) {
            nativeAd.destroy()
            return
        }
        // Binding happens only if the VAST stage has not already been closed by a timeout or a
        // failure. An ad that comes later is dropped without any callback.
        invalidateVast {
            bindNativeAd(nativeAd, pending)
        }
    }

    /**
     * Binds native ad into a template view and dispatches callbacks.
     */
    private fun bindNativeAd(
        nativeAd: NativeAd,
        pending: Ref.ObjectRef<(() -> AdState.HomeFloatState)?>,
    ) {
        Logger.d(
            tag,
            " ***廣告*** ${elapsedSinceRequest()} 毫秒，AdManager 讀取成功: ${nativeAd.responseInfo}"
        )
        // Opens the source stage. The default timeout of 0 posts no timer, so the stage stays open
        // until the first impression.
        restartSourceTimer()
        val binder = NativeAdBinder(AdUnitType.homeFloat)
            .setHeadlineId(AdViewIds.homeFloatHeadline)
            .setIconId(AdViewIds.homeFloatIcon)
            .setHideWhenNoIconId(AdViewIds.homeFloatNoIcon)
            .setCallToActionId(AdViewIds.homeFloatCallToAction)
        val nativeView = binder.createView(params.context, nativeAd)
        val state = AdState.HomeFloatState(
            nativeAdAdapter = NativeAdMapper(nativeAd),
            view = nativeView,
        )
        // Show success and impression are sent here, directly after the view is created.
        requestCallback.onShowSuccess(params, state)
        requestCallback.onImpression(params, state)
        // Stored so a later releaseNativeAd can destroy it.
        this.nativeAd = nativeAd
        // Filled in after the view and state exist, so the listener callbacks never see a
        // half-built state.
        pending.element = { state }
    }

    /**
     * Releases cached native ad resources.
     */
    fun releaseNativeAd() {
        // When nothing is held, this is a no-op.
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun destroy() {
        // Stops both timers and closes both stages before the held ad is released.
        super.destroy()
        releaseNativeAd()
    }

    override fun load() {
        super.load()
        // Frees any ad left from an earlier load before a new request starts.
        releaseNativeAd()
        requestStartMillis = System.currentTimeMillis()
        // A fresh holder is made on each load and captured by both the native-ad lambda and the
        // listener. It stays null until binding.
        val pending = Ref.ObjectRef<(() -> AdState.HomeFloatState)?>()
        val builder = AdManagerAdRequest.Builder()
        VponAdRequests.addExtras(VponAdRequests.AdSupplier.VPON, builder)
        TargetingApplier.applyKeywords(builder, params.requestParameter)
        // Extras and keywords from params.requestParameter were set on the builder before it is
        // built.
        val adRequest = builder.build()
        val nativeAdLoader = AdLoader.Builder(params.context, params.adUnitId)
            .forNativeAd { ad ->
                onNativeAdLoaded(pending, ad)
            }
            .withAdListener(
                object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Only the first closer of the VAST stage acts, so a failure after a timeout
                    // or after binding produces no second report.
                    invalidateVast {
                        Logger.d(
                            tag,
                            " ***廣告*** ${elapsedSinceRequest()} 毫秒，" +
                                "AdManager 讀取失敗: [${loadAdError.code}: ${loadAdError.message}]"
                        )
                        releaseNativeAd()
                        val error = AdException(loadAdError.code, loadAdError.message)
                        requestCallback.onLoadFailed(params, error)
                        requestCallback.onPlayFailed(params, error)
                    }
                }

                override fun onAdImpression() {
                    // The source stage is closed from load() until bindNativeAd reopens it. An
                    // impression before binding is ignored, and only the first impression after
                    // binding reports load success and onLoaded.
                    invalidateSource {
                        Logger.d(tag, " ***廣告*** Impression")
                        pending.element?.invoke()?.let { result ->
                            requestCallback.onLoadSuccess(params, result)
                            interactionCallback.onLoaded(result)
                        }
                    }
                }

                override fun onAdClicked() {
                    Logger.d(tag, " ***廣告*** Click")
                    // Each click is forwarded without a stage guard, provided binding has already
                    // set pending.
                    pending.element?.invoke()?.let { result ->
                        requestCallback.onClick(params, result)
                        interactionCallback.onClicked(result)
                    }
                }
            })
            .build()
        // Cancellation is reported before the start of each new request.
        requestCallback.onLoadCancelled(params)
        requestCallback.onLoadStart(params)
        nativeAdLoader.loadAd(adRequest)
    }

    /**
     * Called when the VAST timer fires before any ad or failure. It is reported as a load failure
     * and a play failure.
     */
    override fun onVastError(errorCode: Int, errorMessage: String) {
        Logger.d(
            tag,
            " ***廣告*** ${elapsedSinceRequest()} 毫秒，AdManager 讀取失敗: [$errorCode: $errorMessage]"
        )
        releaseNativeAd()
        val error = AdException(errorCode, errorMessage)
        requestCallback.onLoadFailed(params, error)
        requestCallback.onPlayFailed(params, error)
    }

    /**
     * Called when the source timer fires before the first impression. Since the view was already
     * reported as shown, this is a show failure and a play failure.
     */
    override fun onSourceError(errorCode: Int, errorMessage: String) {
        Logger.d(
            tag,
            " ***廣告*** ${elapsedSinceRequest()} 毫秒，AdManager 讀取失敗: [$errorCode: $errorMessage]"
        )
        releaseNativeAd()
        val error = AdException(errorCode, errorMessage)
        requestCallback.onShowFailed(params, error)
        requestCallback.onPlayFailed(params, error)
    }
}
