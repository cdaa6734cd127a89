/*
 * Lazily wraps a position flow so each collection forwards only positions accepted by
 * WatchFilterCollector.
 */
package com.welsavo.app.brivetec.ui.recommend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WatchFilterFlow(private val source: Flow<Int>, private val fragment: RecommendFragment) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) = this@WatchFilterFlow.source.collect(WatchFilterCollector(collector, fragment))
}
