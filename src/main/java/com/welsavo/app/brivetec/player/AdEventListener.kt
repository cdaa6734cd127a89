/*
 * Forwards ad controller callbacks for the theater activity into two sinks: an AdEventTracker that
 * feeds Mux ad metrics, and the activity's view model, which records trace events. Break types are
 * turned into a Mux AdType through toBreakPosition. Each trace call also reads
 * activity.adBreakPosition at the moment its callback fires. Callbacks such as onAdTick and
 * onAdHidden are left empty.
 */
package com.welsavo.app.brivetec.player

import ad.controller.AdBreak
import ad.controller.AdController
import com.mux.stats.sdk.core.model.AdType
import ad.state.AdState
import app.analytics.mux.AdEventTracker
import android.view.View
import com.welsavo.ad.AdException

internal class AdEventListener(private val activity: TheaterOfficialActivity) : AdController.AdListener2 {

    /**
     * The tracker receives a lambda rather than a value, so activity.adData() is evaluated
     * whenever the tracker invokes it, not once when this listener is created.
     */
    private val adManager = AdEventTracker { activity.adData() }

    /**
     * Only PreRoll maps to PRE_ROLL; MidRoll and every other AdBreak subtype fall through to
     * MID_ROLL.
     */
    private fun AdBreak.toBreakPosition(): AdType {
        return when (this) {
            is AdBreak.PreRoll -> AdType.PRE_ROLL
            is AdBreak.MidRoll -> AdType.MID_ROLL
            else -> AdType.MID_ROLL
        }
    }

    override fun onAdRequested(type: AdBreak) {
        adManager.onAdRequestSent()
    }

    override fun onAdLoaded(type: AdBreak) {
        adManager.onAdRequested(type.toBreakPosition())
    }

    override fun onAdPlayed(type: AdBreak) {
        adManager.onAllAdsCompleted()
    }

    override fun onAdTagReceived(type: AdBreak, adTagUrl: String?) {
        // The tag URL may be null and is passed through unchanged; the tracker starts the break
        // before the view model records the request.
        adManager.startAdBreak(type.toBreakPosition(), adTagUrl)
        activity.viewModel.traceAdVideoRequestSent(type, activity.adBreakPosition)
    }

    override fun onAdCompleted(type: AdBreak) {
        adManager.onAdEnded()
    }

    override fun onAdSkipped(type: AdBreak) {
        adManager.onAdPaused()
    }

    override fun onAdTick(type: AdBreak, second: Long) {
        // NO-OP
    }

    override fun onAdIdReceived(type: AdBreak, adId: String?) {
        adManager.onAdStarted(type.toBreakPosition(), adId)
    }

    override fun onAdResponse(type: AdBreak, response: AdState.InteractiveMediaState) {
        // Each stop trace carries a reason label chosen by its callback: skip here, click for
        // onAdResponseReceived, leave for onAdReady, complete for onAdDismissed and error for
        // onAdError.
        activity.viewModel.traceAdVideoStopped("skip", type, activity.adBreakPosition, response)
    }

    override fun onAdCountChanged(type: AdBreak, adId: String?, adRequestCount: Int?, adRespondedCount: Int?) {
        adManager.onAdPlay(type.toBreakPosition(), adId)
        // Both counts are nullable and reach the view model as they are.
        activity.viewModel.traceAdVideoRequestResponded(type, adRequestCount, adRespondedCount, activity.adBreakPosition)
    }

    override fun onAdError(type: AdBreak, error: AdException, response: AdState.InteractiveMediaState) {
        adManager.onAdBreakEnded()
        // A null exception message is sent as an empty string, so the trace always gets a String.
        activity.viewModel.traceAdVideoStopped("error", type, activity.adBreakPosition, response, error.message ?: "")
    }

    override fun onAdResponseReceived(type: AdBreak, response: AdState.InteractiveMediaState) {
        activity.viewModel.traceAdVideoStopped("click", type, activity.adBreakPosition, response)
    }

    override fun onAdReady(type: AdBreak, response: AdState.InteractiveMediaState) {
        activity.viewModel.traceAdVideoStopped("leave", type, activity.adBreakPosition, response)
    }

    override fun onAdViewAttached(type: AdBreak, view: View?) {
        // NO-OP
    }

    override fun onBreakpointsUpdated(breakpoint: Set<Long>, usedBreakpoint: Set<Long>) {
        // NO-OP
    }

    override fun onAdDismissed(type: AdBreak, response: AdState.InteractiveMediaState) {
        adManager.onAdRequestStarted()
        activity.viewModel.traceAdVideoStopped("complete", type, activity.adBreakPosition, response)
    }

    override fun onAdHidden(type: AdBreak) {
        // NO-OP
    }

    override fun onCountdownChanged(type: AdBreak, countdown: Boolean) {
        // NO-OP
    }

    override fun onAdValidity(type: AdBreak, hasAd: Boolean) {
        // NO-OP
    }

    override fun onAdReset(type: AdBreak) {
        // Only the view model's ad break played duration is reset; the tracker gets no event.
        activity.viewModel.resetAdBreakPlayedDuration()
    }

}
