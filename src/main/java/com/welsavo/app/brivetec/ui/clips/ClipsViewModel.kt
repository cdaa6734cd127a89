/*
 * Turns Clips screen actions into analytics and navigation: a search click posts an event tagged
 * with the clips location to the shared event receiver and then opens search, and page views go to
 * the injected tracker with the home route's scene.
 */
package com.welsavo.app.brivetec.ui.clips

import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.arch.BaseViewModelNew
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import event.ClipsPageEvent
import app.event2.SearchButtonClick
import app.navigation.Navigator
import app.route.Route
import app.tracking2.AnalyticsEvents

class ClipsViewModel(
    private val router: Navigator,
    private val amplitudeTracker: AnalyticsEvents,
) : BaseViewModelNew() {

    private fun traceSearchClickEvent() = MobileEventReceiver.getInstance().post(SearchButtonClick(buttonLoc = "CLIPS"))
    fun showSearch() {
        traceSearchClickEvent()
        router.showSearch()
    }

    fun traceClipPageViewed() = amplitudeTracker.trackHomeView(App.sceneEventFor(Route.HomeRoute))

    fun traceClipsPageEvent() = MobileEventReceiver.getInstance().post(ClipsPageEvent())
}
