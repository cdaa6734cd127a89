/*
 * Replays one episode of a drama once the drama link check allows it. run hands replayEpisode to
 * openDramaLink, which reports states through onDramaLinkStateChanged. A delisted drama reports
 * Delisted and never starts the player. postEvent defaults to posting on the MobileEventReceiver
 * instance but can be replaced through the constructor.
 */
package app.drama.action

import app.drama4.DramaRepository
import app.event2.VideoProgress
import app.navigation.Navigator
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.tracker.TrackerEvent

class DramaEpisodeAction(
    private val dramaId: String,
    private val episodeId: Int,
    private val dramaRepo: DramaRepository,
    private val router: Navigator,
    private val onDramaLinkStateChanged: (DramaLinkState) -> Unit,
    private val postEvent: (TrackerEvent) -> Unit = { MobileEventReceiver.getInstance().post(it) }
) : Action {
    // The drama-name argument is ignored, and because openDramaLink also calls this after a failed
    // lookup, the player opens whenever the drama is not delisted.
    private fun replayEpisode(it: String) {
        postEvent(VideoProgress(contentId = dramaId, videoId = episodeId.toString()))
        router.showPlayerOfficial(
            dramaId = dramaId,
            episodeId = episodeId,
            requestCode = 5490,
            playbackCompletionAction = PlaybackCompletionAction.ReplayCurrent
        )
    }
    // Every state change, Checking included, goes to the callback supplied by the caller.
    override fun run() {
        dramaRepo.openDramaLink(
            dramaId = dramaId,
            onDramaLinkStateChanged = onDramaLinkStateChanged,
            open = this::replayEpisode
        )
    }
}
