/*
 * Loads one Ad Manager native ad for the player-pause slot, wraps it with a close button and flags
 * it as direct-sales from its body text. load() releases any earlier ad, builds a request with
 * Vpon extras and keyword targeting, and sends it through an AdLoader whose listener routes
 * success, failure, click and impression back into this class. A loaded ad passes through
 * invalidateVast into handleNativeAd, which builds the view and PlayerPauseState, reports show and
 * impression, and then stores both. Timeouts from TimeoutAdLoader arrive as onVastError or
 * onSourceError. releaseAd, called by load, destroy and each failure path, destroys the stored SDK
 * ad and clears its view.
 */
package app.ad.nativead

import util.DimensionUtil
import app.logging.Logger
import app.ads.NativeAdBinder
import app.ads.TargetingApplier
import app.ads.VponAdRequests
import app.display.cleanUp
import ad.nativead.NativeAdMapper
import ad.state.AdDrawables
import ad.state.AdEventListener
import ad.state.AdRequest.PlayerPauseRequest
import ad.state.AdRequestCallback
import ad.state.AdState.PlayerPauseState
import ad.state.AdUnitType
import ad.state.AdViewIds
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.welsavo.ad.AdException
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd

/**
 * 原生廣告載入器，廣告外加一個關閉按鈕，並判斷是否為自售廣告
 */
class DirectSalesNativeAdLoader(
    /** 廣告載入參數 */
    private val params: PlayerPauseRequest,
    /** 廣告請求回報 */
    private val requestCallback: AdRequestCallback<in PlayerPauseRequest, in PlayerPauseState>,
    /** 廣告互動回報 */
    private val interactionCallback: AdEventListener<in PlayerPauseState>,
    /** vast 等待回傳的最長時間（單位是秒） */
    vastTimeoutSecond: Int = 0,
    /** SDK 等待廣告載入的最長時間（單位是秒） */
    sourceTimeoutSecond: Int = 0
) : TimeoutAdLoader(vastTimeoutSecond, sourceTimeoutSecond) {

    /** 目前已載入的廣告 */
    private var nativeAd: NativeAd? = null
    /**
     * State handed to the callbacks; null until handleNativeAd finishes and again after releaseAd,
     * so click and impression events that arrive while it is null report nothing.
     */
    private var currentAd: PlayerPauseState? = null
    
    /** 記錄開始請求廣告的時間（毫秒） */
    private var loadStartTime: Long = 0
    
    /**
     * 計算從開始請求到現在的耗時（毫秒）
     */
    private fun measureElapsed() = System.currentTimeMillis() - loadStartTime

    /** 用於辨認的 TAG */
    private val tag = DirectSalesNativeAdLoader::class.java.simpleName

    /** 透過 adMob 的 SDK 載入成功*/
    private fun onNativeAdLoaded(nativeAd: NativeAd) =
        if (isDestroyed()) handleNativeAd(nativeAd) else invalidateVast { handleNativeAd(nativeAd) }

    /**
     * Builds the player-pause view for a loaded ad and reports it as shown, unless the loader was
     * destroyed first, in which case the SDK ad is destroyed and nothing is reported.
     */
    private fun handleNativeAd(nativeAd: NativeAd) {
        Logger.debug(tag, " ***廣告*** ${measureElapsed()} 毫秒，AdManager 讀取成功: ${nativeAd.responseInfo}")
        if (isDestroyed()) {
            Logger.debug(tag, " ***廣告*** 已釋放，丟棄廣告")
            nativeAd.destroy()
            return
        }
        // The ad has arrived, so the source timer is restarted rather than left to fire on the
        // finished load.
        restartSourceTimer()

        // 廣告內文以 "__" 分隔，含有 "directsales" 即為自售廣告
        val isDirectSales = try {
            // Only a whole token matches: a body of "promo__directsales__x" splits to [promo,
            // directsales, x] and gives true, while "promo__directsales2" gives false, and a null
            // body gives false.
            nativeAd.body?.split("__")?.contains("directsales") ?: false
        } catch (e: Exception) {
            Logger.error(tag, " ***廣告*** 處理客製化參數發生錯誤")
            false
        }
        Logger.info(tag, "  ***廣告*** 是否為自售廣告: $isDirectSales")
        val nativeAdView = NativeAdBinder(AdUnitType.playerPause)
            .setHeadlineId(AdViewIds.playerPauseHeadline)
            .setMediaViewId(AdViewIds.playerPauseMedia)
            .setIconId(AdViewIds.playerPauseIcon)
            .setHideWhenNoIconId(AdViewIds.playerPauseHideWhenNoIcon)
            .setCallToActionId(AdViewIds.playerPauseCallToAction)
            .createView(params.context, nativeAd)?.apply {
                // 26 dp is half of the 52 dp close-button size used below; the bottom edge gets no
                // padding.
                val margin = DimensionUtil.dp(26f)

                setPadding(margin, margin, margin, 0)
            }

        // The close button is a 52 dp square pinned to the top-end corner, and its 4 dp padding
        // leaves 44 dp for the drawable.
        val layoutParams = FrameLayout.LayoutParams(DimensionUtil.dp(52f), DimensionUtil.dp(52f))
            .apply { this.gravity = Gravity.TOP or Gravity.END }
        val closeView = ImageView(params.context).apply {
            setPadding(DimensionUtil.dp(4f), DimensionUtil.dp(4f), DimensionUtil.dp(4f), DimensionUtil.dp(4f))
            setImageResource(AdDrawables.close)
        }

        // 包裝原生廣告與關閉按鈕
        val containerView = FrameLayout(params.context).apply {
            // The ad view is added first so the close button, added second, is drawn above it in
            // the FrameLayout.
            addView(nativeAdView)
            addView(closeView, layoutParams)
        }

        // The listener captures this same state, so a click on the button reports the ad that was
        // shown with it.
        val adState = PlayerPauseState(NativeAdMapper(nativeAd), containerView, isDirectSales).also {
            closeView.setOnClickListener { view -> onCloseClicked(it, containerView, view) }
        }
        // Show and impression are reported here as soon as the view exists; onLoadSuccess is
        // reported later, only when the SDK signals an impression.
        requestCallback.onShowSuccess(params, adState)
        requestCallback.onImpression(params, adState)

        // Stored after the callbacks so that later release, click and impression handling can find
        // this ad.
        this.nativeAd = nativeAd
        this.currentAd = adState
    }

    /**
     * Reports through interactionCallback, then detaches the container from whatever parent holds
     * it; if it has no parent, only the report happens.
     */
    private fun onCloseClicked(adState: PlayerPauseState, containerView: FrameLayout, view: View) {
        interactionCallback.onImpression(adState)
        (containerView.parent as? ViewGroup)?.removeView(containerView)
    }

    /**
     * Destroys the SDK ad and cleans up the shown view, then clears both fields; calling it again
     * with nothing loaded does nothing.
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
     * Each call first discards any earlier ad, then restarts the elapsed-time clock used in the
     * log lines.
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

        // The loader gets the application context, while the ad views are built with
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

                // The impression is when load success is reported to both callbacks; with no
                // stored state, only the log line is written.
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

                // Code and message are read before the deferred block, so the block holds plain
                // values.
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

        // Each load reports onLoadCancelled and then onLoadStart before the SDK request is sent.
        requestCallback.onLoadCancelled(params)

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
        // The ad is released before the failure is reported, so the callbacks see nothing loaded.
        releaseAd()

        val exception = AdException(errorCode, errorMessage)
        requestCallback.onLoadFailed(params, exception)
        requestCallback.onPlayFailed(params, exception)
    }

    companion object

}
