package com.welsavo.app.brivetec

import app.route.Route
import app.route.UtmMeta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AppTest {

    @Test
    fun aTrackedRouteKeepsItsUtmMetaUntilTrackedAgain() {
        val meta = UtmMeta(utmSource = "push", utmCampaign = "spring")
        App.trackRoute(Route.DramaRoute("123"), meta)

        assertEquals(meta, App.utmMetaOf(Route.DramaRoute("123")))
        assertNull(App.utmMetaOf(Route.DramaRoute("456")))

        App.deleteLegacyFiles(route = Route.DramaRoute("123"), utmMeta = null)
        assertNull(App.utmMetaOf(Route.DramaRoute("123")))
    }

    @Test
    fun tabEventsCarryOnlyTheTabEventsPosted() {
        val received = App.tabEvents().test()

        App.postEvent(TabEvent.Refresh)
        App.postEvent("not a tab event")
        App.postEvent(TabEvent.ChannelTabChanged(isRecommend = false))

        received.assertValues(TabEvent.Refresh, TabEvent.ChannelTabChanged(isRecommend = false))
    }
}
