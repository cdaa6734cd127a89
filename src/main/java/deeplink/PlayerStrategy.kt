/*
 * Plays a specific episode from a deep link. The repository's openDramaLink reports link state
 * through the callback and invokes open with a name; playEpisode then posts a VideoPositionSync
 * with the drama id and the episode number as a string, and only after that opens the official
 * player with the fixed 5490 argument and replay-current on completion. postEvent defaults to
 * MobileEventReceiver's shared instance and can be replaced through the constructor.
 */
package deeplink

import app.drama.action.DramaLinkState
import app.drama.action.openDramaLink
import app.drama4.DramaRepository
import app.event2.VideoPositionSync
import app.navigation.Navigator
import com.welsavo.app.brivetec.entity.playback.PlaybackCompletionAction
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.tracker.TrackerEvent

class PlayerStrategy(
    private val dramaId: String,
    private val episodeId: Int,
    private val dramaRepo: DramaRepository,
    private val router: Navigator,
    private val onDramaLinkStateChanged: (DramaLinkState) -> Unit,
    private val postEvent: (TrackerEvent) -> Unit =
        { MobileEventReceiver.getInstance().post(it) }
) : Strategy {
    override fun execute() {
        dramaRepo.openDramaLink(
            dramaId = dramaId,
            onDramaLinkStateChanged = onDramaLinkStateChanged,
            open = { playEpisode(it) }
        )
    }

    private fun playEpisode(dramaName: String) {
        postEvent(VideoPositionSync(dramaId, episodeId.toString()))
        router.showPlayerOfficial(
            dramaId,
            episodeId,
            5490,
            playbackCompletionAction = PlaybackCompletionAction.ReplayCurrent
        )
    }
}
