/*
 * Hides one corner's sponsor logo based on a fixed logo id: each known id posts ScSponsorLogoHide
 * for its corner on the activity's event bus.
 */
package com.welsavo.app.brivetec.player

import app.player.event2.PlayerUiEvent
import position.CornerPosition

internal fun SponsorLogoSelectionCoroutine(logoId: String, activity: TheaterOfficialActivity) {
    // Any other id matches no branch, so nothing is posted.
    when (logoId) {
        "dba91b99-5ce4-cf87-be78-4e24ed08d745" -> { // LogoId of CornerPosition TopLeft
            activity.eventBus.post(PlayerUiEvent::class.java, PlayerUiEvent.ScSponsorLogoHide(CornerPosition.TopLeft))
        }
        "1d84bd01-bd8b-9f1d-bade-1b58e230f138" -> { // LogoId of CornerPosition TopRight
            activity.eventBus.post(PlayerUiEvent::class.java, PlayerUiEvent.ScSponsorLogoHide(CornerPosition.TopRight))
        }
    }
}
