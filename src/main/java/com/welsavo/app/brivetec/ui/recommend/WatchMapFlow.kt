/*
 * Turns a flow of adapter positions into a flow of sections; mapping starts only when collect
 * runs, separately for each collector.
 */
package com.welsavo.app.brivetec.ui.recommend

import drama.FeedSection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WatchMapFlow(
    private val source: Flow<Int>,
    private val fragment: RecommendFragment,
) : Flow<FeedSection> {

    override suspend fun collect(collector: FlowCollector<FeedSection>) = this@WatchMapFlow.source.collect(WatchMapCollector(collector, fragment))
}
