package app.analytics.mux

import Hk.c_2
import Hk.d_2
import Hk.e_2
import Hk.f_2
import Hk.g_2
import Hk.i_2
import Hk.j_2
import Hk.k_2
import Hk.l_2
import Hk.m_2
import Ik.p_2
import Lk.q_2
import Lk.y_2
import java.net.URI

/**
 * Tracks ad events for a player session and forwards them to the stats collector.
 */
internal class AdEventTracker(
    private val muxStatsProvider: () -> y_2<*>?) {

    /** Current [Ik.a_2] data shared across ad events. */
    private var currentAd: Ik.a_2? = null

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
        val collector = collectorHolder?.r() ?: return
        resetCollectorIfNotPlaying(collector, event.javaClass.simpleName)

        currentAd?.let {
            event.m(it)
        }

        adProperties?.let {
            event.e(it)
        }

        collector.a(event)
    }
    private fun resetCollectorIfNotPlaying(collector: Lk.a_2, eventName: String) {
        if (collector.b() != q_2.PLAYING_ADS) {
            collector.e()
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
        val collector = collectorHolder?.r() ?: return
        resetCollectorIfNotPlaying(collector, "onAdAllCompleted")
        val event = Hk.a_2(null)

        currentAd?.let {
            event.m(it)
        }

        adProperties?.let {
            event.e(it)
        }

        collector.a(event)
        // Both fields are cleared after sending, so the next break starts without the previous ad.
        collector.c(true)

        currentAd = null
        adProperties = null
    }

    fun onAdRequested(adType: Ik.b_2) {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.r() ?: return

        // An open ad is reused and adType is then ignored; otherwise a new ad of that type is
        // stored so later events share it.
        val ad = currentAd ?: Ik.a_2().apply {
            this.u(adType)
            currentAd = this
        }
        collector.d()
        val event = Hk.b_2(null).apply {
            m(ad)
            adProperties?.let {
                e(it)
            }
        }
        collector.a(event)
        collector.e()
    }

    /**
     * Triggers a [c_2] event.
     */
    fun onAdRequestStarted() = sendEvent(c_2(null))

    fun onAdBreakEnded() {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.r() ?: return

        val event = d_2(null)

        currentAd?.let {
            event.m(it)
        }

        adProperties?.let {
            event.e(it)
        }

        collector.a(event)

        currentAd = null
        adProperties = null
    }

    /**
     * Triggers an [f_2] event.
     */
    fun onAdErrored() = sendEvent(f_2(null))

    /**
     * Triggers a [g_2] event
     */
    fun onAdPaused() = sendEvent(g_2(null))

    fun startAdBreak(adType: Ik.b_2, adTagUrl: String?) {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.r() ?: return

        val adData = Ik.a_2().apply {
            u(adType)
            adTagUrl?.let { this.t(it) }
        }
        // Replaces any ad left from an earlier break.
        currentAd = adData

        adProperties = p_2().apply {
            // Only a pre-roll with a tag URL records the URL's host; other breaks get empty
            // properties.
            if (adType == Ik.b_2.PRE_ROLL && adTagUrl != null) {
                extractHost(adTagUrl)?.let { host ->
                    t0(host)
                }
            }
        }

        val event = k_2(null).apply {
            m(adData)
            adProperties?.let {
                e(it)
            }
        }

        collector.a(event)
    }


    fun onAdPlay(adType: Ik.b_2, adId: String?) {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.r() ?: return

        val ad = currentAd ?: Ik.a_2().apply {
            u(adType)
            currentAd = this
        }

        // The same id goes into both fields; a null id keeps the earlier values.
        adId?.let {
            ad.r(it)
            ad.q(it)
        }

        // Only pre-roll ads copy the id into the shared properties.
        if (adType == Ik.b_2.PRE_ROLL) {
            adProperties?.let { props ->
                adId?.let {
                    props.O0(it)
                    props.P0(it)
                }
            }
        }

        val event = l_2(null).apply {
            m(ad)
            adProperties?.let {
                e(it)
            }
        }

        collector.a(event)
    }

    fun onAdStarted(adType: Ik.b_2, adId: String?) {
        val collectorHolder = muxStatsProvider()
        val collector = collectorHolder?.r() ?: return

        val ad = currentAd ?: Ik.a_2().apply {
            u(adType)
            currentAd = this
        }

        adId?.let {
            ad.r(it)
            ad.q(it)
        }

        resetCollectorIfNotPlaying(collector, "onAdStarted")

        // Two events go out, i_2 then j_2, both carrying the same ad.
        val adSlotEvent = i_2(null).apply {
            m(ad)
            adProperties?.let {
                e(it)
            }
        }
        collector.a(adSlotEvent)

        val event = j_2(null).apply {
            m(ad)
            adProperties?.let {
                e(it)
            }
        }

        collector.a(event)
    }

    fun onAdEnded() = sendEvent(m_2(null))
}
