/*
 * Implements PlayerController by capturing player snapshots and posting analytics events. Each
 * setting change calls pause() first, then builds a PlayerSettingEvent from the player's cached
 * snapshot, while episode selection posts a PlayerEffectivePlayEvent. The drama id is fixed, but
 * the episode and player are read through providers on every call, so each event uses the values
 * current at that moment. When no player is available, all playback fields in the event are null.
 */
package app.player

import app.analytics.event.PlayerEffectivePlayEvent
import app.analytics.event.PlayerSettingEvent
import app.event.EventTracker
import app.player2.PlayerSnapshotProvider
import playbackinfo.PlaybackInfo2

/**
 * Tracks player events for analytics purposes.
 */
class PlayerEventTracker(
    private val dramaId: String,
    private val episodeProvider: () -> Int,
    private val playerCapture: () -> PlayerSnapshotProvider?,
    private val eventPoster: EventTracker
) : PlayerController {

    /**
     * Shared builder for setting events. The playback fields come from the cached snapshot and the
     * content type is always "EPS", while action and value name the change, for example "SPEED"
     * with the formatted speed.
     */
    private fun createPlayerEvent(action: String, value: String): PlayerSettingEvent {
        val playbackInfo = getCurrentPlaybackInfo()
        return PlayerSettingEvent(
            playbackInfo?.resolutionLabel,
            playbackInfo?.statusText,
            playbackInfo?.speedLabel,
            playbackInfo?.progressPercent,
            playbackInfo?.positionSeconds,
            dramaId,
            "EPS",
            episodeProvider.invoke().toString(),
            action,
            value
        )
    }

    /**
     * Returns null when there is no player or it holds no cached snapshot. It reads cachedSnapshot
     * rather than calling a capture method.
     */
    private fun getCurrentPlaybackInfo(): PlaybackInfo2? {
        val playerRef = playerCapture.invoke()
        return playerRef?.cachedSnapshot?.let { snapshot ->
            PlaybackInfo2.of(snapshot)
        }
    }

    /**
     * Receiver form of PlaybackInfo2.of, used as the lambda body in selectEpisode's captureWith
     * call.
     */
    private fun PlayerSnapshotProvider.Snapshot.toPlaybackInfo(): PlaybackInfo2 {
        return PlaybackInfo2.of(this)
    }

    // PlayerController implementation
    override fun pause() {
        val playerRef = playerCapture.invoke()
        // Every setting method calls pause() before building its event, so this
        // captureSnapshot(true) call runs first.
        playerRef?.captureSnapshot(true)
    }

    override fun setVolume(volume: Int) {
        // 保留當前進度
        val currentProgress = getCurrentPlaybackInfo()?.progressPercent
        // Progress is read before pause() and every other field after it, so the event combines
        // the earlier progress with the post-pause snapshot. This is why setVolume builds its
        // event itself instead of using createPlayerEvent.
        pause()
        val playbackInfo = getCurrentPlaybackInfo()
        val event = PlayerSettingEvent(
            playbackInfo?.resolutionLabel,
            playbackInfo?.statusText,
            playbackInfo?.speedLabel,
            currentProgress,
            playbackInfo?.positionSeconds,
            dramaId,
            "EPS",
            episodeProvider.invoke().toString(),
            "VOLUME",
            volume.toString()
        )
        eventPoster.track(event)
    }

    override fun seekTo(positionMillis: Long) {
        pause()
        // The value is the target position, converted by PlaybackInfo2.toSeconds. The current
        // position travels separately in the snapshot fields.
        val event = createPlayerEvent("SECOND", PlaybackInfo2.toSeconds(positionMillis).toString())
        eventPoster.track(event)
    }

    override fun selectEpisode(indexOfEffective: Int) {
        val playerRef = playerCapture.invoke()
        // Unlike the setting methods, this neither calls pause() nor reads the cache. It calls
        // captureWith(false) and converts the snapshot, the lambda's receiver, inside the lambda.
        // The reported episode still comes from episodeProvider.
        val playbackInfo = playerRef?.captureWith(false) {
            toPlaybackInfo()
        }
        eventPoster.track(
            PlayerEffectivePlayEvent(
                playbackInfo?.resolutionLabel,
                playbackInfo?.statusText,
                playbackInfo?.speedLabel,
                playbackInfo?.progressPercent,
                playbackInfo?.positionSeconds,
                dramaId,
                "EPS",
                episodeProvider.invoke().toString()
            )
        )
    }

    override fun setResolution(resolution: Int) {
        pause()
        // The resolution is sent under the action QUALITY, as formatted by
        // PlaybackInfo2.formatResolution.
        val event = createPlayerEvent("QUALITY", PlaybackInfo2.formatResolution(resolution))
        eventPoster.track(event)
    }

    override fun setSpeed(speed: Float) {
        pause()
        val event = createPlayerEvent("SPEED", PlaybackInfo2.formatSpeed(speed))
        eventPoster.track(event)
    }
}
