/*
 * Posts a watch-history list placement event built from the adapter's current items, then turns
 * watch recording off on the fragment.
 */
package com.welsavo.app.brivetec.ui.recommend

import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import drama.FeedSection
import app.event2.ContentListPlacement
import app.drama3.DramaInfoCopy
import kotlinx.coroutines.flow.FlowCollector

class WatchHistoryCollector(private val fragment: RecommendFragment) : FlowCollector<FeedSection> {

    override suspend fun emit(value: FeedSection) = this@WatchHistoryCollector.trackWatchHistory(value)

    private fun trackWatchHistory(value: FeedSection) {
        // Duplicates are removed before trimming, so ids [a, a, b] give [a, b]; at most ten
        // distinct ids are sent, in first-seen order.
        val keys = fragment.adapter.currentItems()
            .map(DramaInfoCopy::dramaId)
            .toSet()
            .take(10)

        MobileEventReceiver.getInstance().post(
            ContentListPlacement(
                placementTitle = value.title ?: "",
                placementIndex = value.totalCount ?: -1,
                type = "watchHistory",
                contentIdList = keys,
            ),
        )

        fragment.setWatchRecordEnabled(enable = false)
    }
}
