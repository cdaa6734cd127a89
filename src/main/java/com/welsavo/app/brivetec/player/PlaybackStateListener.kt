/*
 * Reacts to playback events from a PlaybackController by updating the theater activity it was
 * built with. On an item transition it removes the skip-intro and skip-outro conditions, hides the
 * resume-time and car-mode exam overlays, and records a watch for logged-in users. On an item
 * change it marks the new episode as selected, posts the episode list and whether a next episode
 * exists, and resets the control view. For non-VIP users it then refreshes the playlist, resets
 * the ad center and sets up ad playback, and in every case it finishes by fetching playback info.
 */
package com.welsavo.app.brivetec.player

import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.player.event.ListReadyEvent
import com.welsavo.app.brivetec.player.event.PlayerOverlayEvent
import com.welsavo.app.brivetec.player.media.PlayableMedia
import com.welsavo.player.controller.PlaybackController
import com.welsavo.player.controller.PlaybackListener
import com.welsavo.player.queue.MediaQueue

class PlaybackStateListener internal constructor(
    private val playerSource: PlaybackController<PlayableMedia>,
    private val activity: TheaterStoryActivity
) : PlaybackListener<PlayableMedia>() {

    override fun onItemTransition(
        source: MediaQueue<PlayableMedia>?,
        previous: PlayableMedia?,
        next: PlayableMedia,
        position: Long
    ) {
        super.onItemTransition(source, previous, next, position)

        // Clear the skip conditions when playing a new episode.
        activity.conditionManager?.let {
            activity.skipOutroCondition?.let { condition ->
                it.removeCondition(condition)
            }
            activity.skipIntroCondition?.let { condition ->
                it.removeCondition(condition)
            }
        }
        // Clear previous's resume time and car mode exam dialog's status.
        activity.apply {
            playerEventBus.post(
                PlayerOverlayEvent::class.java,
                PlayerOverlayEvent.ShowResumeTimeEvent(false)
            )
            playerEventBus.post(
                PlayerOverlayEvent::class.java,
                PlayerOverlayEvent.ShowCarModeExamDialogEvent(false)
            )
        }

        // Record the view for logged-in users.
        if (App.userManager().isLoggedIn()) {
            // Both ids are asserted non-null with !!, so a logged-in user without an id, or a null
            // dramaId, throws here.
            activity.watchRecordRepo.addWatchRecord(
                App.userManager().currentUser().id!!,
                activity.dramaId!!
            )
        }
    }

    override fun onItemChanged(
        source: MediaQueue<PlayableMedia>?,
        previous: PlayableMedia?,
        next: PlayableMedia
    ) {
        super.onItemChanged(source, previous, next)
        activity.apply {

            episodeId = next.episodeId
            episodeItems.forEach {
                // Each item is compared by equality with the new media, and data that is not a
                // PlayableMedia throws ClassCastException.
                it.isSelected = it.data as PlayableMedia == next
            }

            playerEventBus.post(ListReadyEvent::class.java, ListReadyEvent.Items(true, episodeItems))
            // HasNext is false both when episodePlaylist is null and when it has no next episode.
            playerEventBus.post(
                ListReadyEvent::class.java,
                ListReadyEvent.HasNext(episodePlaylist?.hasNext() == true)
            )

            // Reset view status for the next drama.
            playerSource.player?.controlView.apply {
                this?.reset()
            }
            if (!App.userManager().currentUser().isVIP) {
                episodePlaylist?.refresh()

                adCenter?.run {
                    reset()
                    // The breakpoint condition is removed only when both the ad center and the
                    // condition manager are present.
                    conditionManager?.removeCondition(breakpointsObservable)
                }

                setupAdPlayback()
            }
            // Runs for VIP and non-VIP users alike, after the ad setup above.
            fetchPlaybackInfo()
        }
    }
}
