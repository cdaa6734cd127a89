/*
 * Reads the player's state and the device music-stream volume into an immutable Snapshot, and can
 * keep the latest one in cachedSnapshot. Each field comes from its own private reader, and all of
 * them run inside one try block. The capture returns null once the player has been collected, and
 * it also returns null when any exception is thrown.
 */
package app.player2

import android.content.Context
import android.media.AudioManager
import android.util.Log
import androidx.media3.common.C
import app.player2.PlayerSnapshotProvider.Snapshot
import java.lang.ref.WeakReference
import kotlin.math.floor

class CapturePlayerSnapshotter(context: Context, player: PlayerWrapper) :
    PlayerSnapshotProvider {

    /**
     * Weak references keep this class from holding the context or player alive, and each capture
     * reads them again.
     */
    private val contextRef = WeakReference(context)
    private val playerRef = WeakReference(player)

    /**
     * The last Snapshot which are success captured.
     */
    override var cachedSnapshot: Snapshot? = null
        private set

    /**
     * Capture the snapshot of player in range.
     *
     * @param cache If true, the current snapshot will be cached to [cachedSnapshot].
     */
    override fun captureSnapshot(cache: Boolean): Snapshot? = try {
        val player = playerRef.get()
        if (player != null) {
            val resolution = getResolution(player)
            val language = getCurrentTrackLanguage(player)
            val speed = getPlaybackSpeed(player)
            // If the context has been collected, volume becomes -1 and the capture still goes
            // ahead.
            val volume = contextRef.get()?.let(::getVolumePercent) ?: -1
            // -1 means the player has no video track
            val isAutoResolution = resolution == -1
            val capturePositionInMillis = getCapturePosition(player)
            val captureTimestamp = System.currentTimeMillis()

            val snapshot = Snapshot(
                resolution = resolution,
                language = language,
                speed = speed,
                volume = volume,
                isAutoResolution = isAutoResolution,
                capturePositionInMillis = capturePositionInMillis,
                captureTimestamp = captureTimestamp
            )

            // A capture that fails or is not cached leaves the previous cachedSnapshot as it was.
            if (cache) {
                cachedSnapshot = snapshot
            }

            snapshot
        } else {
            null
        }
    } catch (exception: Exception) {
        Log.e("CDPro2PCapture", "An unexpected error occurred during capturing.")
        null
    }

    /**
     * Takes the first selected text track group and returns the language of its first selected
     * track, or null when no subtitle group is selected.
     */
    private fun getCurrentTrackLanguage(player: PlayerWrapper): String? = player
        .currentTracks.groups
        .firstOrNull { group ->
            group.type == C.TRACK_TYPE_TEXT && group.isSelected
        }
        ?.let { currentTextTrack ->
            // find the current playing trackId
            for (trackIndex in 0 until currentTextTrack.mediaTrackGroup.length) {
                if (currentTextTrack.isTrackSelected(trackIndex)) {
                    val format = currentTextTrack.mediaTrackGroup.getFormat(trackIndex)
                    return@let format.language
                }
            }

            null
        }

    /**
     * Returns -1 with no video track, 0 when no video format is available, and otherwise the
     * format height in pixels.
     */
    private fun getResolution(player: PlayerWrapper): Int = if (player.hasNoVideoTrack()) {
        -1
    } else {
        player.videoFormat?.height ?: 0
    }

    /**
     * Position is reported as 0 while the player is idle or its duration is unknown.
     */
    private fun getCapturePosition(player: PlayerWrapper) = if (!player.isIdleOrUnknownDuration()) {
        player.currentPosition
    } else {
        0L
    }

    private fun getPlaybackSpeed(player: PlayerWrapper): Float = player.speed

    private fun getVolumePercent(context: Context): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
        val maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()

        // Example: volume 7 of a maximum of 15 gives 46.67, and floor turns that into 46.
        val progress: Float = (currentVol / maxVol) * 100f

        return floor(progress).toInt()
    }
}
