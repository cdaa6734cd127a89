/*
 * Loads one native ad for the recommend list slot and wraps it as a RecyclerViewState whose view
 * binds headline, body, media, icon and call-to-action. The flow runs load, then onNativeAdLoaded,
 * then handleNativeAd. The click and impression handlers read the state through a holder that each
 * load creates. Impression is reported only when the SDK calls onAdImpression, not at bind time.
 * The held NativeAd is released on load, on destroy and on every failure path.
 */
package app.ad.nativead

import app.logging.Logger
import app.ads.NativeAdBinder
import app.ads.VponAdRequests
import app.ads.VponAdRequests.AdSupplier
import ad.nativead.NativeAdMapper
import ad.state.AdEventListener
import ad.state.AdRequest.RecommendListRequest
import ad.state.AdRequestCallback
import ad.state.AdState.RecyclerViewState
import ad.state.AdUnitType
import ad.state.AdViewIds
import com.welsavo.ad.AdException
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

class NativeAdLoaderV2(
    private val params: RecommendListRequest,
    private val requestCallback: AdRequestCallback<RecommendListRequest, RecyclerViewState>,
    private val interactionCallback: AdEventListener<RecyclerViewState>,
    vastTimeoutSecond: Int = 0,
    sourceTimeoutSecond: Int = 0,
) : TimeoutAdLoader(vastTimeoutSecond, sourceTimeoutSecond) {

    private val tag = NativeAdLoaderV2::class.java.simpleName

    private var startTime = 0L

    private var nativeAd: NativeAd? = null

    /**
     * Milliseconds since the last load(); e.g. startTime 2000 and now 2300 give 300. Before any
     * load the raw clock is returned.
     */
    private fun getElapsedMillis(): Long {
        return System.currentTimeMillis() - startTime
    }

    private fun onNativeAdLoaded(pending: Ref.ObjectRef<(() -> RecyclerViewState)?>, nativeAd: NativeAd) {
        // A result that arrives after destroy is freed at once and triggers no callbacks.
        if (isDestroyed()) {
            nativeAd.destroy()
            return
        }
        invalidateVast { handleNativeAd(nativeAd, pending) }
    }

    private fun handleNativeAd(nativeAd: NativeAd, pending: Ref.ObjectRef<(() -> RecyclerViewState)?>) {
        Logger.d(tag, " ***廣告*** ${getElapsedMillis()} 毫秒，AdManager 讀取成功: ${nativeAd.responseInfo}")

        restartSourceTimer()

        // Six view-id setters are applied here, against two in the banner loader, and there is no
        // center crop.
        val adView = NativeAdBinder(AdUnitType.recommendList)
            .setHeadlineId(AdViewIds.listHeadline)
            .setBodyId(AdViewIds.listBody)
            .setMediaViewId(AdViewIds.listMedia)
            .setIconId(AdViewIds.listIcon)
            .setHideWhenNoIconId(AdViewIds.listIconContainer)
            .setCallToActionId(AdViewIds.listCallToAction)
            .createView(params.context, nativeAd)

        val result = RecyclerViewState(NativeAdMapper(nativeAd), adView)
        // Only success is reported at bind time. Impression waits for the listener's
        // onAdImpression.
        requestCallback.onLoadSuccess(params, result)

        // Stored after the callback so that release, destroy or the next load can free it.
        this.nativeAd = nativeAd

        // Until this runs, clicks and impressions find a null holder and are ignored.
        pending.element = {
            result
        }
    }

    /**
     * Does nothing when no ad is held, so repeated calls have no extra effect.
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
        val pending = Ref.ObjectRef<(() -> RecyclerViewState)?>()

        // Only the Vpon extras are added. No targeting keywords are applied, unlike the banner
        // request.
        val adRequest = AdManagerAdRequest.Builder().apply {
            VponAdRequests.addExtras(AdSupplier.VPON, this)
        }.build()

        // Each load gets a new AdLoader and holder, so callbacks from an earlier request keep
        // reading their own holder.
        val adLoader = AdLoader.Builder(params.context, params.adUnitId)
            .forNativeAd { ad ->
                onNativeAdLoaded(pending, ad)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    val code = adError.code
                    val message = adError.message
                    invalidateVast {
                        Logger.d(tag, " ***廣告*** ${getElapsedMillis()} 毫秒，AdManager 讀取失敗: [$code: $message]")
                        releaseNativeAd()
                        val exception = AdException(code, message)
                        // A failed load is reported as a load failure followed by a play failure.
                        requestCallback.onLoadFailed(params, exception)
                        requestCallback.onPlayFailed(params, exception)
                    }
                }

                override fun onAdClicked() {
                    Logger.d(tag, " ***廣告*** Click")
                    // When no state is stored yet, the click is only logged.
                    pending.element?.invoke()?.let {
                        requestCallback.onClick(params, it)
                        interactionCallback.onClicked(it)
                    }
                }

                override fun onAdImpression() {
                    invalidateSource {
                        Logger.d(tag, " ***廣告*** Impression")
                        // onShowSuccess, onImpression and onLoaded all receive the same state, in
                        // that order.
                        pending.element?.invoke()?.let {
                            requestCallback.onShowSuccess(params, it)
                            requestCallback.onImpression(params, it)
                            interactionCallback.onLoaded(it)
                        }
                    }
                }
            })
            .build()

        requestCallback.onLoadStart(params)
        adLoader.loadAd(adRequest)
    }

    /**
     * Reports a show failure and a play failure, while onVastError reports a load failure and a
     * play failure. Both release the ad first.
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
