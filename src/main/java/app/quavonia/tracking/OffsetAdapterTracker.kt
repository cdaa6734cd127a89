package app.quavonia.tracking

import app.tracking.impression.ImpressionTracker
import app.tracking2.AnalyticsEvents
import app.ui.adapter.MissionListAdapter

/**
 * Extends [ImpressionTracker] to shift the parameter index by the given offset on [getItemKey],
 * [isItemTrackable] and [onItemImpressed].
 *
 * @param adapter Mission list adapter
 * @param amplitudeTracker Amplitude impression tracker
 * @param offsetProvider Offset provider lambda
 */
class OffsetAdapterTracker(
    private val adapter: MissionListAdapter,
    private val amplitudeTracker: AnalyticsEvents,
    private val offsetProvider: () -> Int
) : ImpressionTracker() {

    /**
     * Subtracting the offset maps a tracker index to an adapter index; with offset 2, index 5 is
     * item 3.
     */
    override fun getItemKey(index: Int): Int = adapter.getItem(index - offsetProvider()).missionId

    override fun isItemTrackable(index: Int): Boolean =
        index - offsetProvider() in 0 until adapter.itemCount

    override fun onItemImpressed(index: Int) {
        // The offset is read once so getItem and position agree; position reports the adapter
        // index, not the tracker index.
        val offsetIndex = index - offsetProvider()
        adapter.getItem(offsetIndex).run {
            amplitudeTracker.trackCampaignImpression(
                campaignCode = code,
                campaignId = missionId.toString(),
                campaignName = description,
                campaignType = type,
                pageType = "mission",
                placementIndex = offsetIndex.toDouble()
            )
        }
    }
}
