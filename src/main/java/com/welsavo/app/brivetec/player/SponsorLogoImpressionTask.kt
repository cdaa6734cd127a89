/*
 * Records a sponsor logo's impression URLs on the activity, traces the impression with the episode
 * name and id, then posts a resource-ready event carrying the logo on the activity's event bus.
 */
package com.welsavo.app.brivetec.player

import app.player.event2.PlayerUiEvent
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo

internal fun sponsorLogoImpressionTask(
    activity: TheaterBTSActivity,
    sponsorLogo: QuavoNiaSponsorLogo,
) {
    activity.setImpressions(sponsorLogo.impressionUrls)
    activity.viewModel.traceSponsorLogoImpressed(
        sponsorLogo = sponsorLogo,
        episodeName = activity.btsName,
        episodeNumber = activity.btsId.toString()
    )
    activity.eventBus.post(
        PlayerUiEvent::class.java,
        PlayerUiEvent.ScSponsorLogoResourceReady(sponsorLogo)
    )
}
