/*
 * Turns ad lifecycle callbacks into Mux ad events and dispatches each one to the collector that
 * muxStatsProvider returns at that moment. When the provider or its collector is null, the call is
 * dropped without error. Two pieces of state are shared across calls: currentAd and adProperties.
 * startAdBreak replaces both. onAdRequested, onAdPlay and onAdStarted create currentAd only when
 * it is missing. onAllAdsCompleted and onAdBreakEnded clear both, and events sent before any
 * startAdBreak carry no view data.
 */
package app.analytics.mux

import com.mux.stats.sdk.core.events.playback.AdBreakEndEvent
import com.mux.stats.sdk.core.events.playback.AdBreakStartEvent
import com.mux.stats.sdk.core.events.playback.AdEndedEvent
import com.mux.stats.sdk.core.events.playback.AdErrorEvent
import com.mux.stats.sdk.core.events.playback.AdEvent
import com.mux.stats.sdk.core.events.playback.AdFirstQuartileEvent
import com.mux.stats.sdk.core.events.playback.AdMidpointEvent
import com.mux.stats.sdk.core.events.playback.AdPlayEvent
import com.mux.stats.sdk.core.events.playback.AdPlayingEvent
import com.mux.stats.sdk.core.events.playback.AdRequestEvent
import com.mux.stats.sdk.core.events.playback.AdResponseEvent
import com.mux.stats.sdk.core.events.playback.AdThirdQuartileEvent
import com.mux.stats.sdk.core.model.AdData
import com.mux.stats.sdk.core.model.AdType
import com.mux.stats.sdk.core.model.ViewData
import com.mux.stats.sdk.muxstats.MuxDataSdk
import com.mux.stats.sdk.muxstats.MuxPlayerState
import com.mux.stats.sdk.muxstats.MuxStateCollector
import java.net.URI

/**
 * Tracks ad events for a player session and forwards them to the stats collector.
 */
internal class AdEventTracker(
    private val muxStatsProvider: () -> MuxDataSdk<*>?) {

    /** Current [AdData] data shared across ad events. */
    private var currentAd: AdData? = null

    /** Current [ViewData] data shared across ad events. */
    private var adProperties: ViewData? = null

    /**
     * Sends the event to the collector, if one exists, with the current ad and ad properties attached.
     *
     * @param event The ad event to send
     */
    private fun sendEvent(event: AdEvent) {
        // The provider is called on every event rather than kept, so a collector that appears or
        // goes away between calls is picked up.
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return
        // Puts the collector into the ad-playing state before dispatch, so it is already in
        // PLAYING_ADS when the event arrives.
        resetCollectorIfNotPlaying(collector, event.javaClass.simpleName)

        // The fields are assigned only when set; when currentAd or adProperties is null, the event
        // keeps whatever its constructor gave it.
        currentAd?.let {
            event.adData = it
        }

        adProperties?.let {
            event.viewData = it
        }

        collector.dispatch(event)
    }
    private fun resetCollectorIfNotPlaying(collector: MuxStateCollector, eventName: String) {
        // playingAds is called only when the state differs, so repeated ad events do not re-enter
        // the ad state.
        if (collector.muxPlayerState != MuxPlayerState.PLAYING_ADS) {
            collector.playingAds()
        }
    }

    /**
     * Returns null both when the URL fails to parse and when it has no host, as with a relative
     * path, since URI.host is null there.
     */
    private fun extractHost(adTagUrl: String): String? =
        try {
            URI(adTagUrl).host
        } catch (_: Exception) {
            null
        }

    /**
     * Order matters: the break end is dispatched while the collector is still in the ad state,
     * then finishedPlayingAds runs, and only then is shared state cleared so the next break starts
     * empty.
     */
    fun onAllAdsCompleted() {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return
        resetCollectorIfNotPlaying(collector, "onAdAllCompleted")
        val event = AdBreakEndEvent(null)

        currentAd?.let {
            event.adData = it
        }

        adProperties?.let {
            event.viewData = it
        }

        collector.dispatch(event)
        collector.finishedPlayingAds()

        currentAd = null
        adProperties = null
    }

    fun onAdRequested(adType: AdType) {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return

        // An existing currentAd wins, so the adType argument is used only when no ad is held yet.
        val ad = currentAd ?: AdData().apply {
            this.adType = adType
            currentAd = this
        }
        // The break-start event is dispatched between the pause and the switch into the ad state.
        collector.pause()
        val event = AdBreakStartEvent(null).apply {
            adData = ad
            adProperties?.let {
                viewData = it
            }
        }
        collector.dispatch(event)
        collector.playingAds()
    }

    /**
     * Triggers a [AdRequestEvent] event for an ad request that was sent.
     */
    fun onAdRequestSent() = sendEvent(AdRequestEvent(null))

    /**
     * Triggers a [AdEndedEvent] event.
     */
    fun onAdRequestStarted() = sendEvent(AdEndedEvent(null))

    /**
     * Unlike onAllAdsCompleted, this neither enters nor leaves the ad state on the collector; it
     * only dispatches and clears currentAd and adProperties.
     */
    fun onAdBreakEnded() {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return

        val event = AdErrorEvent(null)

        currentAd?.let {
            event.adData = it
        }

        adProperties?.let {
            event.viewData = it
        }

        collector.dispatch(event)

        currentAd = null
        adProperties = null
    }

    /**
     * Triggers a [AdErrorEvent] event.
     */
    fun onAdErrored() = sendEvent(AdErrorEvent(null))

    /**
     * Triggers a [AdMidpointEvent] event
     */
    fun onAdPaused() = sendEvent(AdMidpointEvent(null))

    /**
     * Replaces currentAd and adProperties on every call, discarding any earlier ad, and dispatches
     * without changing the collector state.
     */
    fun startAdBreak(adType: AdType, adTagUrl: String?) {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return

        val adData = AdData().apply {
            this.adType = adType
            adTagUrl?.let { this.adTagUrl = it }
        }
        currentAd = adData

        adProperties = ViewData().apply {
            // The tag hostname is recorded only for PRE_ROLL breaks with a URL whose host parses.
            // Otherwise adProperties is an empty ViewData, which is still attached to later
            // events.
            if (adType == AdType.PRE_ROLL && adTagUrl != null) {
                extractHost(adTagUrl)?.let { host ->
                    viewPrerollAdTagHostname = host
                }
            }
        }

        val event = AdRequestEvent(null).apply {
            this.adData = adData
            adProperties?.let {
                viewData = it
            }
        }

        collector.dispatch(event)
    }


    fun onAdPlay(adType: AdType, adId: String?) {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return

        val ad = currentAd ?: AdData().apply {
            this.adType = adType
            currentAd = this
        }

        // A null adId leaves earlier IDs in place; a non-null one is written to both adId and
        // adCreativeId, so the two match after this call.
        adId?.let {
            ad.adId = it
            ad.adCreativeId = it
        }

        if (adType == AdType.PRE_ROLL) {
            // The preroll view IDs are set only when adProperties exists, which needs a prior
            // startAdBreak; this method never creates it.
            adProperties?.let { props ->
                adId?.let {
                    props.viewPrerollAdId = it
                    props.viewPrerollCreativeId = it
                }
            }
        }

        val event = AdResponseEvent(null).apply {
            adData = ad
            adProperties?.let {
                viewData = it
            }
        }

        collector.dispatch(event)
    }

    fun onAdStarted(adType: AdType, adId: String?) {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return

        val ad = currentAd ?: AdData().apply {
            this.adType = adType
            currentAd = this
        }

        adId?.let {
            ad.adId = it
            ad.adCreativeId = it
        }

        // Unlike onAdPlay, this does not copy the ID into the preroll view fields, but it does
        // ensure the ad state before its two dispatches.
        resetCollectorIfNotPlaying(collector, "onAdStarted")

        // Two events go out, AdPlayEvent then AdPlayingEvent, both carrying the same ad.
        val adSlotEvent = AdPlayEvent(null).apply {
            adData = ad
            adProperties?.let {
                viewData = it
            }
        }
        collector.dispatch(adSlotEvent)

        val event = AdPlayingEvent(null).apply {
            adData = ad
            adProperties?.let {
                viewData = it
            }
        }

        collector.dispatch(event)
    }

    fun onAdEnded() = sendEvent(AdThirdQuartileEvent(null))
}
