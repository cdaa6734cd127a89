/*
 * Turns a player Snapshot into display values, each computed once at construction. Instances come
 * only from the of factory, because the constructor is private.
 */
package playbackinfo

import app.player2.PlayerSnapshotProvider.Snapshot
import java.util.Locale

class PlaybackInfo2 private constructor(
    playbackSnapshot: Snapshot
) {
    val resolutionLabel: String = formatResolution(playbackSnapshot.resolution)

    val statusText: String? = playbackSnapshot.language

    val speedLabel: String = formatSpeed(playbackSnapshot.speed)

    val progressPercent: Int = playbackSnapshot.volume

    val positionSeconds: Int = toSeconds(playbackSnapshot.capturePositionInMillis)

    companion object {
        fun of(snapshot: Snapshot): PlaybackInfo2 {
            return PlaybackInfo2(snapshot)
        }

        fun formatResolution(resolution: Int): String {
            // -1 maps to AUTO; any other value, such as 720, becomes its plain digits.
            return if (resolution == -1) "AUTO" else resolution.toString()
        }

        fun toSeconds(positionInMillis: Long): Int {
            // Integer division truncates, so 1999 ms gives 1 second.
            return (positionInMillis / 1000).toInt()
        }

        fun formatSpeed(speed: Float): String {
            // Formatting uses the default locale, so 1.5 can render as 1,50 in locales that use a
            // decimal comma.
            return String.format(Locale.getDefault(), "%.2f", speed)
        }
    }
}
