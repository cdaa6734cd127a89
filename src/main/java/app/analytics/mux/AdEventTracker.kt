package app.analytics.mux

import com.mux.stats.sdk.core.events.playback.AdBreakEndEvent as a_2
import com.mux.stats.sdk.core.events.playback.AdBreakStartEvent as b_2
import com.mux.stats.sdk.core.events.playback.AdEndedEvent as c_2
import com.mux.stats.sdk.core.events.playback.AdErrorEvent as d_2
import com.mux.stats.sdk.core.events.playback.AdEvent as e_2
import com.mux.stats.sdk.core.events.playback.AdFirstQuartileEvent as f_2
import com.mux.stats.sdk.core.events.playback.AdMidpointEvent as g_2
import com.mux.stats.sdk.core.events.playback.AdPlayEvent as i_2
import com.mux.stats.sdk.core.events.playback.AdPlayingEvent as j_2
import com.mux.stats.sdk.core.events.playback.AdRequestEvent as k_2
import com.mux.stats.sdk.core.events.playback.AdResponseEvent as l_2
import com.mux.stats.sdk.core.events.playback.AdThirdQuartileEvent as m_2
import com.mux.stats.sdk.core.model.AdData
import com.mux.stats.sdk.core.model.AdType
import com.mux.stats.sdk.core.model.ViewData as p_2
import com.mux.stats.sdk.muxstats.MuxDataSdk as y_2
import com.mux.stats.sdk.muxstats.MuxPlayerState as q_2
import com.mux.stats.sdk.muxstats.MuxStateCollector
import java.net.URI

/**
 * Tracks ad events for a player session and forwards them to the stats collector.
 */
internal class AdEventTracker(
    private val muxStatsProvider: () -> y_2<*>?) {

    /** Current [AdData] data shared across ad events. */
    private var currentAd: AdData? = null

    /** Current [p_2] data shared across ad events. */
    private var adProperties: p_2? = null

    /**
     * Sends the event to the collector, if one exists, with the current ad and ad properties attached.
     *
     * @param event The ad event to send
     */
    private fun sendEvent(event: e_2) {
        // The ad and properties are attached only when set, so after a break ends or all ads
        // complete, events carry neither.
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return
        resetCollectorIfNotPlaying(collector, event.javaClass.simpleName)

        currentAd?.let {
            event.adData = it
        }

        adProperties?.let {
            event.viewData = it
        }

        collector.dispatch(event)
    }
    private fun resetCollectorIfNotPlaying(collector: MuxStateCollector, eventName: String) {
        if (collector.muxPlayerState != q_2.PLAYING_ADS) {
            collector.playingAds()
        }
    }

    /**
     * Returns null for a URL that does not parse or has no host part, so a bad tag URL never
     * throws here.
     */
    private fun extractHost(adTagUrl: String): String? =
        try {
            URI(adTagUrl).host
        } catch (_: Exception) {
            null
        }

    fun onAllAdsCompleted() {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return
        resetCollectorIfNotPlaying(collector, "onAdAllCompleted")
        val event = a_2(null)

        currentAd?.let {
            event.adData = it
        }

        adProperties?.let {
            event.viewData = it
        }

        collector.dispatch(event)
        // Both fields are cleared after sending, so the next break starts without the previous ad.
        collector.finishedPlayingAds()

        currentAd = null
        adProperties = null
    }

    fun onAdRequested(adType: AdType) {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return

        // An open ad is reused and adType is then ignored; otherwise a new ad of that type is
        // stored so later events share it.
        val ad = currentAd ?: AdData().apply {
            this.adType = adType
            currentAd = this
        }
        collector.pause()
        val event = b_2(null).apply {
            adData = ad
            adProperties?.let {
                viewData = it
            }
        }
        collector.dispatch(event)
        collector.playingAds()
    }

    /**
     * Triggers a [k_2] event for an ad request that was sent.
     */
    fun onAdRequestSent() = sendEvent(k_2(null))

    /**
     * Triggers a [c_2] event.
     */
    fun onAdRequestStarted() = sendEvent(c_2(null))

    fun onAdBreakEnded() {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return

        val event = d_2(null)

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
     * Triggers a [d_2] event.
     */
    fun onAdErrored() = sendEvent(d_2(null))

    /**
     * Triggers a [g_2] event
     */
    fun onAdPaused() = sendEvent(g_2(null))

    fun startAdBreak(adType: AdType, adTagUrl: String?) {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.collector ?: return

        val adData = AdData().apply {
            this.adType = adType
            adTagUrl?.let { this.adTagUrl = it }
        }
        // Replaces any ad left from an earlier break.
        currentAd = adData

        adProperties = p_2().apply {
            // Only a pre-roll with a tag URL records the URL's host; other breaks get empty
            // properties.
            if (adType == AdType.PRE_ROLL && adTagUrl != null) {
                extractHost(adTagUrl)?.let { host ->
                    viewPrerollAdTagHostname = host
                }
            }
        }

        val event = k_2(null).apply {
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

        // The same id goes into both fields; a null id keeps the earlier values.
        adId?.let {
            ad.adId = it
            ad.adCreativeId = it
        }

        // Only pre-roll ads copy the id into the shared properties.
        if (adType == AdType.PRE_ROLL) {
            adProperties?.let { props ->
                adId?.let {
                    props.viewPrerollAdId = it
                    props.viewPrerollCreativeId = it
                }
            }
        }

        val event = l_2(null).apply {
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

        resetCollectorIfNotPlaying(collector, "onAdStarted")

        // Two events go out, i_2 then j_2, both carrying the same ad.
        val adSlotEvent = i_2(null).apply {
            adData = ad
            adProperties?.let {
                viewData = it
            }
        }
        collector.dispatch(adSlotEvent)

        val event = j_2(null).apply {
            adData = ad
            adProperties?.let {
                viewData = it
            }
        }

        collector.dispatch(event)
    }

    fun onAdEnded() = sendEvent(m_2(null))
}
