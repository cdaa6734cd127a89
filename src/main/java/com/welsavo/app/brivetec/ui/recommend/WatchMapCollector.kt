/*
 * Replaces each incoming position with the fragment adapter's section at that position and emits
 * it downstream.
 */
package com.welsavo.app.brivetec.ui.recommend

import drama.FeedSection
import kotlinx.coroutines.flow.FlowCollector

class WatchMapCollector(
    private val downstream: FlowCollector<FeedSection>,
    private val fragment: RecommendFragment,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) = this@WatchMapCollector.downstream.emit(value = fragment.adapter.sectionAt(position = value))
}
