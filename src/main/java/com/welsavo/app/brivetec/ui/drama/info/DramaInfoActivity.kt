package com.welsavo.app.brivetec.ui.drama.info

import ad.state.AdState
import ad.tracking.BaseAdTracker
import app.player2.PlayerWrapper
import media.Playable
import ui.state.PlaybackCommand

/**
 * Tracks the native ad at the bottom of the drama page under a fixed placement key, per page id.
 */
class NativeAdBottomPlacement(
    pageId: String,
) : BaseAdTracker<AdState.InfoEpisodeState>("native_ad_drama_page_bottom", pageId)

// Keeps the drama page's player views and tracking in sync with the player's state
class DramaInfoPlayerListener(
    private val autoPlay: Boolean,
    private val activity: DramaInfoActivity,
    private val player: PlayerWrapper,
) : PlayerWrapper.Listener {

    override fun onPlay(playable: Playable) {
        activity.isVideoPlaying = true
        activity.dramaInfoPlayerView.setPlayButtonVisible(false)
        activity.playbackIndicator.setActive(true)
        if (!player.isPlaying()) {
            activity.logPlayerEvent("pause")
        }
        // The video start is traced only once per activity. Later onPlay calls, such as a resume
        // after a pause, skip the trace.
        if (!activity.hasTracedVideoStart) {
            activity.hasTracedVideoStart = true
            activity.viewModel.traceVideoPlayingStarted(
                activity.playingContentIdProvider(),
                activity.playingContentNameProvider(),
                activity.playingSourceProvider(),
                activity.playingStartPositionProvider(),
            )
        }
    }

    override fun onComplete(playable: Playable) {
        activity.viewModel.playerStateChange(PlaybackCommand.Ended)
        activity.logPlayerEvent("video ended")
    }

    override fun onPrepared(playable: Playable) {
        // autoPlay decides both the initial PLAY/PAUSE state and whether a playback click is
        // traced. The click listener is set again on every prepare.
        if (autoPlay) {
            activity.viewModel.tracePlaybackClickEvent()
            activity.dramaInfoPlayerView.setPlaybackState("PLAY")
        } else {
            activity.dramaInfoPlayerView.setPlaybackState("PAUSE")
        }
        activity.dramaInfoView.updatePlayState(autoPlay)
        activity.dramaInfoPlayerView.setOnPlaybackClickListener {
            activity.viewModel.playbackClick()
        }
        activity.viewModel.checkDialogIsShowing()
    }

    override fun onBuffering(playable: Playable) {}

    override fun onTimelineChanged(playable: Playable, timelineType: Int) {}

    override fun onPause(playable: Playable) {
        activity.isVideoPlaying = false
        activity.dramaInfoPlayerView.setPlayButtonVisible(true)
    }
}
