/*
 * A plain, non-suspending function that traces the logo's impression URLs and its impressed event
 * through the view model, then posts that the logo resource is ready.
 */
package com.welsavo.app.brivetec.player

import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo
import app.player.event2.PlayerUiEvent

internal fun SponsorLogoImpressionCoroutine(activity: TheaterOfficialActivity, logo: QuavoNiaSponsorLogo) {
    activity.viewModel.traceSponsorLogoImpression(logo.impressionUrls)
    activity.viewModel.traceSponsorLogoImpressed(logo, activity.adBreakPosition)
    activity.eventBus.post(
        PlayerUiEvent::class.java,
        PlayerUiEvent.ScSponsorLogoResourceReady(logo)
    )
}
