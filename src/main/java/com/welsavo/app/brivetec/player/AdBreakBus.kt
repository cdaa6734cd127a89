package com.welsavo.app.brivetec.player

import ad.controller.AdBreak
import android.view.View
import app.eventbus2.EventBus
import app.player.ad.AdBreakController
import app.player.event2.PlayerUiEvent

/**
 * As the live player posts its ad's view to its components, the episode and behind-the-scenes
 * players post the ad's view, its loading and the breakpoints to the ad container, the banner and
 * the time bar on their bus.
 */
internal fun AdBreakController.postToBus(eventBus: EventBus) {
    fun post(event: PlayerUiEvent) = eventBus.post(PlayerUiEvent::class.java, event)
    setLoadingListener(object : AdBreakController.AdLoadingListener {
        override fun onAdEnded(type: AdBreak) {
            post(PlayerUiEvent.AdImaVisible(false))
            post(PlayerUiEvent.AdImaDataUpdate(null))
        }

        override fun showAdView(view: View?) {
            post(PlayerUiEvent.AdImaDataUpdate(view))
            post(PlayerUiEvent.AdImaVisible(true))
        }

        override fun hideAdView() = post(PlayerUiEvent.AdImaDataUpdate(null))

        override fun setLoading(loading: Boolean) = post(PlayerUiEvent.AdLoadVisible(loading))
    })
    setBreakpointListener(object : AdBreakController.BreakpointListener {
        override fun onBreakpointsUpdated(breakpoint: Set<Long>, usedBreakpoint: Set<Long>) =
            post(PlayerUiEvent.TimeBarUpdateBreakpoint(breakpoint, usedBreakpoint))
    })
}
