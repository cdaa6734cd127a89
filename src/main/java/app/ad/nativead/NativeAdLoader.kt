/*
 * Loads one native ad for the recommend banner slot, binds it into a view and reports each stage
 * to the request callback. load() builds the request and the listener. onNativeAdLoaded and
 * handleNativeAd turn the loaded ad into a RecommendBannerState. The click and impression handlers
 * read that state back through a holder created by each load. The held NativeAd is shared by load,
 * destroy and every failure path, and each of them calls releaseNativeAd.
 */
package app.ad.nativead

import app.logging.Logger
import app.ads.NativeAdBinder
import app.ads.TargetingApplier
import app.ads.VponAdRequests
import app.ads.VponAdRequests.AdSupplier
import ad.nativead.NativeAdMapper
import ad.state.AdEventListener
import ad.state.AdRequest.RecommendBannerRequest
import ad.state.AdRequestCallback
import ad.state.AdState.RecommendBannerState
import ad.state.AdUnitType
import ad.state.AdViewIds
import com.welsavo.ad.AdException
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

class NativeAdLoader(
    private val params: RecommendBannerRequest,
    private val requestCallback: AdRequestCallback<RecommendBannerRequest, RecommendBannerState>,
    private val interactionCallback: AdEventListener<RecommendBannerState>,
    vastTimeoutSecond: Int = 0,
    sourceTimeoutSecond: Int = 0,
) : TimeoutAdLoader(vastTimeoutSecond, sourceTimeoutSecond) {

    private val tag = NativeAdLoader::class.java.simpleName

    private var startTime = 0L

    private var nativeAd: NativeAd? = null

    /**
     * Milliseconds since the last load(); e.g. startTime 1000 and now 1450 give 450. Before any
     * load startTime is 0, so the value is the raw clock.
     */
    private fun getElapsedMillis(): Long {
        return System.currentTimeMillis() - startTime
    }

    private fun onNativeAdLoaded(pending: Ref.ObjectRef<(() -> RecommendBannerState)?>, nativeAd: NativeAd) {
        // A result that arrives after destroy is destroyed at once and produces no callbacks.
        if (isDestroyed()) {
            nativeAd.destroy()
            return
        }
        // Handling runs as a block passed to invalidateVast, the same call the listener's failure
        // path goes through.
        invalidateVast { handleNativeAd(nativeAd, pending) }
    }

    private fun handleNativeAd(nativeAd: NativeAd, pending: Ref.ObjectRef<(() -> RecommendBannerState)?>) {
        Logger.d(tag, " ***廣告*** ${getElapsedMillis()} 毫秒，AdManager 讀取成功: ${nativeAd.responseInfo}")

        restartSourceTimer()

        // The view is built before any success callback, so listeners always get a state that
        // carries its view.
        val adView = NativeAdBinder(AdUnitType.recommendBanner)
            .setHeadlineId(AdViewIds.bannerHeadline)
            .setMediaViewId(AdViewIds.bannerMedia)
            .useCenterCrop()
            .createView(params.context, nativeAd)

        val result = RecommendBannerState(NativeAdMapper(nativeAd), adView)
        // Success and impression are both reported right after binding, before the SDK's own
        // onAdImpression fires.
        requestCallback.onLoadSuccess(params, result)
        requestCallback.onImpression(params, result)

        // Kept only after the callbacks, so that releaseNativeAd, destroy or the next load can
        // destroy it.
        this.nativeAd = nativeAd

        // From here on the click and impression handlers see a state. Events that come earlier
        // find a null holder and are dropped.
        pending.element = {
            result
        }
    }

    /**
     * Does nothing when no ad is held, so the repeated calls from destroy, load and the error
     * paths have no extra effect.
     */
    fun releaseNativeAd() {
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun destroy() {
        super.destroy()

        releaseNativeAd()
    }

    override fun load() {
        super.load()

        // 載入前先釋放前一次的廣告
        releaseNativeAd()

        startTime = System.currentTimeMillis()

        // 讀取成功後才會設定，供曝光與點擊事件取得廣告狀態
        val pending = Ref.ObjectRef<(() -> RecommendBannerState)?>()

        // The Vpon extras and the request's targeting keywords are added before build().
        val adRequest = AdManagerAdRequest.Builder().apply {
            VponAdRequests.addExtras(AdSupplier.VPON, this)
            TargetingApplier.applyKeywords(this, params.requestParameter)
        }.build()

        // Each load makes a fresh AdLoader and holder, so listeners from an earlier request keep
        // reading their own holder.
        val adLoader = AdLoader.Builder(params.context, params.adUnitId)
            .forNativeAd { ad ->
                onNativeAdLoaded(pending, ad)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // The log and the AdException both take the code and message read here.
                    val code = adError.code
                    val message = adError.message
                    invalidateVast {
                        Logger.d(tag, " ***廣告*** ${getElapsedMillis()} 毫秒，AdManager 讀取失敗: [$code: $message]")
                        releaseNativeAd()
                        val exception = AdException(code, message)
                        // One failed load is reported twice: first as a load failure, then as a
                        // play failure.
                        requestCallback.onLoadFailed(params, exception)
                        requestCallback.onPlayFailed(params, exception)
                    }
                }

                override fun onAdClicked() {
                    Logger.d(tag, " ***廣告*** Click")
                    // With no stored state, the click is logged but not forwarded.
                    pending.element?.invoke()?.let {
                        requestCallback.onClick(params, it)
                        interactionCallback.onClicked(it)
                    }
                }

                override fun onAdImpression() {
                    invalidateSource {
                        Logger.d(tag, " ***廣告*** Impression")
                        pending.element?.invoke()?.let {
                            requestCallback.onShowSuccess(params, it)
                            interactionCallback.onLoaded(it)
                        }
                    }
                }
            })
            .build()

        // The start callback runs before loadAd, so it comes before any result of this request.
        requestCallback.onLoadStart(params)
        adLoader.loadAd(adRequest)
    }

    /**
     * Reports a show failure and then a play failure. onVastError reports a load failure in its
     * place.
     */
    override fun onSourceError(errorCode: Int, errorMessage: String) {
        Logger.d(tag, " ***廣告*** ${getElapsedMillis()} 毫秒，AdManager 讀取失敗: [$errorCode: $errorMessage]")
        releaseNativeAd()
        val exception = AdException(errorCode, errorMessage)
        requestCallback.onShowFailed(params, exception)
        requestCallback.onPlayFailed(params, exception)
    }

    override fun onVastError(errorCode: Int, errorMessage: String) {
        Logger.d(tag, " ***廣告*** ${getElapsedMillis()} 毫秒，AdManager 讀取失敗: [$errorCode: $errorMessage]")
        releaseNativeAd()
        val exception = AdException(errorCode, errorMessage)
        requestCallback.onLoadFailed(params, exception)
        requestCallback.onPlayFailed(params, exception)
    }
}
