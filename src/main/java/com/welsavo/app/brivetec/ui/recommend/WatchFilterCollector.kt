/*
 * Checks positions one at a time against the fragment adapter's current view types; positions that
 * fail the check are dropped without any signal downstream.
 */
package com.welsavo.app.brivetec.ui.recommend

import kotlinx.coroutines.flow.FlowCollector

class WatchFilterCollector(
    private val downstream: FlowCollector<Int>,
    private val fragment: RecommendFragment,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // forward only positions whose item type is 3
        if (3 == fragment.adapter.viewTypeAt(value)) {
            this@WatchFilterCollector.downstream.emit(value)
        }
    }
}
