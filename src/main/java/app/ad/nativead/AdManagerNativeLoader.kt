/*
 * Requests one native ad from Google Ad Manager for the recommendation slot, builds its view and
 * reports each stage to the request callback and the event listener. Timeouts and one-shot guards
 * come from TimeoutAdLoader. load() starts the VAST timer, and an arriving ad or a load failure
 * closes that stage. Binding then restarts the source timer, which the first impression closes. A
 * pending holder created on each load carries the built state from binding to the impression and
 * click callbacks, and the bound NativeAd is kept so the next load() or destroy() can release it.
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
 * AdManager native loader for recommendation slot.
 */
class AdManagerNativeLoader(
    private val params: AdRequest.RecommendationRequest,
    private val requestCallback: AdRequestCallback<AdRequest.RecommendationRequest, AdState.RecommendationState>,
    private val interactionCallback: AdEventListener<AdState.RecommendationState>,
    vastTimeoutSecond: Int = 15,
    sourceTimeoutSecond: Int = 0,
) : TimeoutAdLoader(vastTimeoutSecond, sourceTimeoutSecond) {

    private val tag: String = AdManagerNativeLoader::class.java.simpleName
    /**
     * Set at each load() and read only for the elapsed time shown in log lines.
     */
    private var requestStartMillis = 0L
    /**
     * Holds the ad bound by the latest load. It is null before binding and after release.
     */
    private var nativeAd: NativeAd? = null

    /**
     * For example, a request started at 1000 ms and logged at 1350 ms reports 350.
     */
    private fun elapsedSinceRequest(): Long {
        return System.currentTimeMillis() - requestStartMillis
    }

    /**
     * Handles a newly loaded native ad unless the VAST stage was already invalidated.
     */
    private fun onNativeAdLoaded(
        pending: Ref.ObjectRef<(() -> AdState.RecommendationState)?>,
        nativeAd: NativeAd,
    ) {
        // After destroy() the arriving ad is not bound and is destroyed at once, so its resources
        // are not kept.
        if (isDestroyed()) {
            nativeAd.destroy()
            return
        }
        // invalidateVast runs the block only while the VAST stage is still open. An ad that
        // arrives after the VAST timeout or after a load failure is therefore neither bound nor
        // reported.
        invalidateVast {
            bindNativeAd(nativeAd, pending)
        }
    }

    /**
     * Binds native ad into a template view and dispatches callbacks.
     */
    private fun bindNativeAd(
        nativeAd: NativeAd,
        pending: Ref.ObjectRef<(() -> AdState.RecommendationState)?>,
    ) {
        Logger.d(
            tag,
            " ***廣告*** ${elapsedSinceRequest()} 毫秒，AdManager 讀取成功: ${nativeAd.responseInfo}"
        )
        // Reopens the source stage so the first onAdImpression can run. With the default source
        // timeout of 0, no timer is posted and only the flag is reset.
        restartSourceTimer()
        val binder = NativeAdBinder(AdUnitType.recommendation)
            .setHeadlineId(AdViewIds.recommendationHeadline)
            .setIconId(AdViewIds.recommendationIcon)
            .setHideWhenNoIconId(AdViewIds.recommendationNoIcon)
            .setCallToActionId(AdViewIds.recommendationCallToAction)
        val nativeView = binder.createView(params.context, nativeAd)
        val state = AdState.RecommendationState(
            nativeAdAdapter = NativeAdMapper(nativeAd),
            view = nativeView,
        )
        // Show success and impression are reported as soon as the view is built, before the SDK's
        // own impression callback arrives.
        requestCallback.onShowSuccess(params, state)
        requestCallback.onImpression(params, state)
        // Kept so releaseNativeAd can destroy it on the next load or on destroy().
        this.nativeAd = nativeAd
        // Assigned last, so the impression and click callbacks see a state only once the view
        // exists. The lambda returns the same state object on every call.
        pending.element = { state }
    }

    /**
     * Releases cached native ad resources.
     */
    fun releaseNativeAd() {
        // Does nothing when no ad is held.
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun destroy() {
        // The base destroy marks the loader destroyed, closes both stages and drops every pending
        // timeout, so no timeout error is reported afterwards.
        super.destroy()
        releaseNativeAd()
    }

    override fun load() {
        super.load()
        // Releases the ad from the previous load before the new request is made.
        releaseNativeAd()
        requestStartMillis = System.currentTimeMillis()
        // A new holder is created on each load and shared by the native-ad handler and the
        // listener below. It stays null until bindNativeAd fills it.
        val pending = Ref.ObjectRef<(() -> AdState.RecommendationState)?>()
        val builder = AdManagerAdRequest.Builder()
        VponAdRequests.addExtras(VponAdRequests.AdSupplier.VPON, builder)
        TargetingApplier.applyKeywords(builder, params.requestParameter)
        // The request carries the extras and the keyword targeting from params.requestParameter
        // that were added to the builder.
        val adRequest = builder.build()
        val nativeAdLoader = AdLoader.Builder(params.context, params.adUnitId)
            .forNativeAd { ad ->
                onNativeAdLoaded(pending, ad)
            }
            .withAdListener(
                object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Guarded by the VAST stage, so a failure that arrives after the timeout
                    // already reported an error, or after an ad was bound, is ignored.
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
                    // load() closed the source stage and only bindNativeAd reopens it. An
                    // impression before binding therefore does nothing, and only the first
                    // impression after binding reports load success.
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
                    // Clicks have no stage guard, so each click is reported, but only after
                    // pending has been set.
                    pending.element?.invoke()?.let { result ->
                        requestCallback.onClick(params, result)
                        interactionCallback.onClicked(result)
                    }
                }
            })
            .build()
        // On every load these two callbacks fire in this order, before the request is sent.
        requestCallback.onLoadCancelled(params)
        requestCallback.onLoadStart(params)
        nativeAdLoader.loadAd(adRequest)
    }

    /**
     * The base class calls this when the VAST timer fires before any ad or failure arrives. It is
     * reported as a load failure followed by a play failure.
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
     * The base class calls this when the source timer fires before the first impression after
     * binding. Since the view was already reported as shown, it counts as a show failure rather
     * than a load failure.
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
