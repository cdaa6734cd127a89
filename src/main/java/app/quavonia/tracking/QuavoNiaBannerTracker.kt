package app.quavonia.tracking

import app.support.isNotBlankText
import app.tracking.impression.ImpressionTracker
import app.tracking2.AnalyticsEvents
import app.ui.adapter.QuavoNiaAdapter
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia

/**
 * Tracking smart channel banner events.
 *
 * @param adapter Source of the tracked channels
 * @param amplitudeTracker Analytics tracker
 */
class QuavoNiaBannerTracker(
    private val adapter: QuavoNiaAdapter,
    private val amplitudeTracker: AnalyticsEvents
) : ImpressionTracker() {
    /**
     * Set by markPending and consumed by the next onDataChanged, whatever isChanged is.
     */
    private var pendingRefresh = false

    /**
     * Guards onItemImpressed, which calls getItem without its own bounds check.
     */
    override fun isItemTrackable(index: Int): Boolean =
        index in 0 until adapter.itemCount

    override fun onItemImpressed(index: Int) {
        // A blank destinationUrl is sent as a null link.
        adapter.getItem(index).run {
            amplitudeTracker.trackAdImpression(
                adCampaignTitle = campaignTitle,
                adType = "smart channel banner",
                pageType = "mission",
                adDestinationUrl = destinationUrl.takeIf { it.isNotBlankText() }
            )
        }
    }

    /**
     * Tracks the first channel, if any.
     */
    fun trackFirst() {
        // Records a tap, not an impression, with the same fields as onItemImpressed.
        adapter.items.firstOrNull()?.run {
            amplitudeTracker.trackAdTap(
                adCampaignTitle = campaignTitle,
                adType = "smart channel banner",
                pageType = "mission",
                adDestinationUrl = destinationUrl.takeIf { it.isNotBlankText() }
            )
        }
    }

    fun reload() {
        refresh()
    }

    /**
     * Decide whether we need to refresh the impression tracker manually.
     */
    fun onDataChanged(isChanged: Boolean) {
        val needsRefresh = pendingRefresh || isChanged
        // Cleared before refreshing, so one pending mark causes at most one refresh.
        pendingRefresh = false
        if (needsRefresh) {
            refresh()
        }
    }

    /**
     * Mark a pending refresh for the next [onDataChanged].
     */
    fun markPending() {
        pendingRefresh = true
    }
}
