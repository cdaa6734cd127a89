package com.welsavo.app.brivetec.player

import app.player.event2.PlayerUiEvent
import position.CornerPosition

// Each known key hides the sponsor logo in its own corner; other keys do nothing.
internal fun btsEventDispatchTask(
    key: String,
    activity: TheaterBTSActivity,
) {
    // Keys must match exactly, case included, and at most one hide event is posted per call.
    if (key == "dba91b99-5ce4-cf87-be78-4e24ed08d745") {
        activity.eventBus.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.ScSponsorLogoHide(CornerPosition.TopLeft)
        )
    } else if (key == "1d84bd01-bd8b-9f1d-bade-1b58e230f138") {
        activity.eventBus.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.ScSponsorLogoHide(CornerPosition.TopRight)
        )
    }
}
