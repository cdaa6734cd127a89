/*
 * Reacts to on-screen visibility changes: each true value records a home page view, then refreshes
 * the home tracker.
 */
package com.welsavo.app.brivetec.ui.recommend

import kotlinx.coroutines.flow.FlowCollector

class OnScreenCollector(private val fragment: RecommendFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = this@OnScreenCollector.handleOnScreen(visible = value)

    private suspend fun handleOnScreen(visible: Boolean) {
        // False values are ignored entirely.
        if (visible) {
            fragment.viewModel.traceHomePageViewedOnEnter()
            fragment.homeTracker.refresh()
        }
    }
}
