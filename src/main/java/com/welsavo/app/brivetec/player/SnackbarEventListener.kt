/*
 * Shows queued snackbars by posting player UI events on the activity's event bus rather than
 * building a view itself. The snackbar data fields are copied one to one into a SnackbarPrepare
 * event.
 */
package com.welsavo.app.brivetec.player

import app.player.event2.PlayerUiEvent
import app.snackbar2.SnackbarQueueManager

internal class SnackbarEventListener(
    private val activity: TheaterOfficialActivity
) : SnackbarQueueManager.SnackbarDisplay {

    override fun show(snackbarData: SnackbarQueueManager.SnackbarData) {
        activity.eventBus.post(
            PlayerUiEvent::class.java,
            PlayerUiEvent.SnackbarPrepare(
                message = snackbarData.message,
                actionName = snackbarData.actionName,
                durationInMillis = snackbarData.durationInMillis,
                actionClickListener = snackbarData.actionClickListener,
                closeClickListener = snackbarData.closeClickListener
            )
        )
        // Posted after SnackbarPrepare, so subscribers already have the content when the visible
        // state turns true.
        activity.eventBus.post(PlayerUiEvent::class.java, PlayerUiEvent.SnackbarUIState(true))
    }

}
