/*
 * Loads one Ad Manager native ad for the info-episode slot and reports it through a request
 * callback and an interaction callback. load() releases any earlier ad, builds a request with Vpon
 * extras and keyword targeting, and sends it through an AdLoader whose listener feeds results back
 * here. A loaded ad goes through invalidateVast into handleNativeAd, which binds the headline,
 * body, media, icon and call-to-action views, reports show and impression, and stores the ad and
 * its state. Failures from the SDK or from the TimeoutAdLoader timers release the ad and report
 * both load and play failure.
 */
package app.ad.nativead

import app.logging.Logger
import app.ads.NativeAdBinder
import app.ads.TargetingApplier
import app.ads.VponAdRequests
import app.display.cleanUp
import ad.nativead.NativeAdMapper
import ad.state.AdEventListener
import ad.state.AdRequest.InfoEpisodeRequest
import ad.state.AdRequestCallback
import ad.state.AdState.InfoEpisodeState
import ad.state.AdUnitType
import ad.state.AdViewIds
import com.welsavo.ad.AdException
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd

/**
 * 原生廣告載入器
 */
class NativeAdLoader2(
    /** 廣告載入參數 */
    private val params: InfoEpisodeRequest,
    /** 廣告請求回報 */
    private val requestCallback: AdRequestCallback<in InfoEpisodeRequest, in InfoEpisodeState>,
    /** 廣告互動回報 */
    private val interactionCallback: AdEventListener<in InfoEpisodeState>,
    /** vast 等待回傳的最長時間（單位是秒） */
    vastTimeoutSecond: Int = 0,
    /** SDK 等待廣告載入的最長時間（單位是秒） */
    sourceTimeoutSecond: Int = 0
) : TimeoutAdLoader(vastTimeoutSecond, sourceTimeoutSecond) {

    /** 目前已載入的廣告 */
    private var nativeAd: NativeAd? = null
    /**
     * State handed to the callbacks; it is set only at the end of handleNativeAd and cleared by
     * releaseAd, and click and impression handling skip reporting while it is null.
     */
    private var currentAd: InfoEpisodeState? = null
    
    /** 記錄開始請求廣告的時間（毫秒） */
    private var loadStartTime: Long = 0
    
    /**
     * 計算從開始請求到現在的耗時（毫秒）
     */
    private fun measureElapsed() = System.currentTimeMillis() - loadStartTime

    /** 用於辨認的 TAG */
    private val tag = NativeAdLoader2::class.java.simpleName

    /** 透過 adMob 的 SDK 載入成功*/
    private fun onNativeAdLoaded(nativeAd: NativeAd) =
        if (isDestroyed()) handleNativeAd(nativeAd) else invalidateVast { handleNativeAd(nativeAd) }

    /**
     * If the loader was destroyed while the request was running, the SDK ad is destroyed here and
     * no callback fires.
     */
    private fun handleNativeAd(nativeAd: NativeAd) {
        Logger.debug(tag, " ***廣告*** ${measureElapsed()} 毫秒，AdManager 讀取成功: ${nativeAd.responseInfo}")
        if (isDestroyed()) {
            Logger.debug(tag, " ***廣告*** 已釋放，丟棄廣告")
            nativeAd.destroy()
            return
        }

        // Restarted once the ad has arrived, so the source timeout is measured again from this
        // point.
        restartSourceTimer()

        val nativeAdView = NativeAdBinder(AdUnitType.infoEpisode)
            .setHeadlineId(AdViewIds.infoEpisodeHeadline)
            .setBodyId(AdViewIds.infoEpisodeBody)
            .setMediaViewId(AdViewIds.infoEpisodeMedia)
            .setIconId(AdViewIds.infoEpisodeIcon)
            .setHideWhenNoIconId(AdViewIds.infoEpisodeHideWhenNoIcon)
            .setCallToActionId(AdViewIds.infoEpisodeCallToAction)
            .createView(params.context, nativeAd)

        // The bound view is used as the state's view directly, with no wrapper or close button.
        val adState = InfoEpisodeState(NativeAdMapper(nativeAd), nativeAdView)
        // Show and impression are reported as soon as the view is built; onLoadSuccess waits for
        // the SDK impression.
        requestCallback.onShowSuccess(params, adState)
        requestCallback.onImpression(params, adState)

        // Stored after the callbacks so that releaseAd can later destroy this ad and clean up its
        // view.
        this.nativeAd = nativeAd
        this.currentAd = adState
    }

    /**
     * Safe to repeat in the sense that both fields are null-checked, so a second call with nothing
     * loaded has no effect.
     */
    fun releaseAd() {
        nativeAd?.destroy()
        nativeAd = null

        currentAd?.view?.cleanUp()
        currentAd = null
    }

    override fun destroy() {
        super.destroy()
        releaseAd()
    }

    /**
     * Any ad from an earlier call is released before the new request, and the elapsed-time clock
     * is reset.
     */
    override fun load() {
        super.load()

        releaseAd()
        
        // 記錄開始請求廣告的時間
        loadStartTime = System.currentTimeMillis()

        val adRequest = AdManagerAdRequest.Builder().apply {
            VponAdRequests.addExtras(VponAdRequests.AdSupplier.VPON, this)
            TargetingApplier.applyKeywords(this, params.requestParameter)
        }.build()

        // The application context is given to the SDK loader; the views are built later with
        // params.context.
        val adLoader = AdLoader.Builder(params.context.applicationContext, params.adUnitId)
            .forNativeAd { nativeAd -> onNativeAdLoaded(nativeAd) }
            .withAdListener(object : AdListener() {
                private fun onFailed(adErrorCode: Int, adErrorMessage: String) {
                    Logger.debug(tag, " ***廣告*** ${measureElapsed()} 毫秒，AdManager 讀取失敗: [$adErrorCode: $adErrorMessage]")
                    releaseAd()

                    val exception = AdException(adErrorCode, adErrorMessage)
                    requestCallback.onLoadFailed(params, exception)
                    requestCallback.onPlayFailed(params, exception)
                }

                // onLoadSuccess and onLoaded are reported only here, at the SDK impression, and
                // only when a state is stored.
                private fun onImpressionTask() {
                    Logger.debug(tag, " ***廣告*** Impression")
                    currentAd?.let {
                        requestCallback.onLoadSuccess(params, it)
                        interactionCallback.onLoaded(it)
                    }
                }

                override fun onAdClicked() {
                    Logger.debug(tag, " ***廣告*** Click")
                    currentAd?.let {
                        requestCallback.onClick(params, it)
                        interactionCallback.onClicked(it)
                    }
                }

                // The error fields are copied out first so the deferred block does not hold the
                // LoadAdError.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    val code = adError.code
                    val message = adError.message
                    invalidateVast {
                        onFailed(code, message)
                    }
                }

                override fun onAdImpression() {
                    invalidateSource { onImpressionTask() }
                }
            })
            .build()

        // Unlike the player-pause loader, only onLoadStart is reported before the request is sent.
        requestCallback.onLoadStart(params)

        adLoader.loadAd(adRequest)
    }

    /**
     * A VAST error, like the SDK's own load failure, and a source error are both reported as a
     * load failure. Both also report onPlayFailed.
     */
    override fun onVastError(errorCode: Int,errorMessage: String) {
        Logger.debug(tag, " ***廣告*** ${measureElapsed()} 毫秒，AdManager 讀取失敗: [$errorCode: $errorMessage]")
        releaseAd()

        val exception = AdException(errorCode, errorMessage)
        requestCallback.onLoadFailed(params, exception)
        requestCallback.onPlayFailed(params, exception)
    }

    override fun onSourceError(errorCode: Int, errorMessage: String) {
        Logger.debug(tag, " ***廣告*** ${measureElapsed()} 毫秒，AdManager 讀取失敗: [$errorCode: $errorMessage]")
        // Releasing first means a failure that comes after an ad was shown also removes that ad's
        // view.
        releaseAd()

        val exception = AdException(errorCode, errorMessage)
        requestCallback.onLoadFailed(params, exception)
        requestCallback.onPlayFailed(params, exception)
    }
}
