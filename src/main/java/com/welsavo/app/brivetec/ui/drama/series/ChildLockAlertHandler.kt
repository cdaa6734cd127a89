/*
 * Ends the child-lock check for one download by resuming the download coroutine that is suspended
 * on it. SKIP resumes that coroutine with true straight away. LOGIN, SETTINGS and INPUT each post
 * an analytics event and then pass the continuation to a content-rating dialog through
 * AlertResumeCallback. The dialog's Boolean answer later decides whether the download goes on.
 */
package com.welsavo.app.brivetec.ui.drama.series

import app.download.state.DialogState
import app.event2.ChildLockSettingImpressionEvent
import app.event2.ScheduleImpressionEvent
import app.event2.SourceEvent3
import com.welsavo.app.brivetec.entity.account.ChildLock
import com.welsavo.app.brivetec.entity.drama.Episode
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Child-lock callback for one download attempt. Each alert type posts its tracking event, then, except
 * for SKIP, a content-rating dialog is emitted that can resume the same continuation.
 */
internal class ChildLockAlertHandler(
    private val model: DramaSeriesEpisodeViewModel,
    private val episode: Episode,
    private val continuation: CancellableContinuation<Boolean>
) : (ChildLock.AlertType) -> Unit {
    override fun invoke(alertType: ChildLock.AlertType) {
        when (alertType) {
            ChildLock.AlertType.LOGIN -> model.eventReceiver.post(SourceEvent3("CHILD_LOCK"))

            ChildLock.AlertType.SETTINGS -> model.eventReceiver.post(
                ChildLockSettingImpressionEvent()
            )

            ChildLock.AlertType.INPUT -> model.eventReceiver.post(
                ScheduleImpressionEvent(
                    dramaId = model.dramaId,
                    videoId = episode.episodeId.toString(),
                    videoType = "episode"
                )
            )

            // The early return keeps this continuation, already resumed here, from also being
            // handed to a dialog that could resume it a second time.
            ChildLock.AlertType.SKIP -> {
                continuation.resume(true)
                return
            }
        }
        // The download coroutine stays suspended until the dialog calls the callback. If the
        // callback never runs, the coroutine waits until its scope is cancelled.
        model.handleEffectChange(DialogState.ShowContentRating(alertType, AlertResumeCallback(continuation)))
    }
}
