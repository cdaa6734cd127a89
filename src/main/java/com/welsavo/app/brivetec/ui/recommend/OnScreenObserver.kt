/*
 * Suspends while collecting the view model's onScreen flow into an OnScreenCollector.
 */
package com.welsavo.app.brivetec.ui.recommend

class OnScreenObserver(private val fragment: RecommendFragment) {

    suspend operator fun invoke() = this@OnScreenObserver.fragment.viewModel.onScreen.collect(OnScreenCollector(fragment))
}
