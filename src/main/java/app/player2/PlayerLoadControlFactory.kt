/*
 * Builds the player's buffering policy as a Media3 DefaultLoadControl from fixed durations in
 * milliseconds: at least 40000 buffered and at most 60000. Playback starts after 2500, or after
 * 10000 following a rebuffer.
 */
package app.player2

import android.annotation.SuppressLint
import android.text.format.DateUtils
import androidx.media3.exoplayer.DefaultLoadControl

/**
 *  Create player's buffer strategy
 */
class PlayerLoadControlFactory {
    companion object {
        @SuppressLint("UnsafeOptInUsageError")
        fun createLoadControl(): DefaultLoadControl{
            return DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    BufferLimitations.MIN_BUFFER.value,
                    BufferLimitations.MAX_BUFFER.value,
                    BufferLimitations.MIN_BUFFER_FOR_PLAY.value,
                    BufferLimitations.BUFFER_FOR_PLAY_PLAYBACK_AFTER_REBUFFER.value
                ).build()

        }
    }

    private enum class BufferLimitations(val value: Int) {
        /**
         * Durations are seconds times DateUtils.SECOND_IN_MILLIS, so 2.5 seconds becomes 2500
         * after toInt.
         */
        MIN_BUFFER((40 * DateUtils.SECOND_IN_MILLIS).toInt()),
        MAX_BUFFER((60 * DateUtils.SECOND_IN_MILLIS).toInt()),
        MIN_BUFFER_FOR_PLAY((2.5 * DateUtils.SECOND_IN_MILLIS).toInt()),
        BUFFER_FOR_PLAY_PLAYBACK_AFTER_REBUFFER((10 * DateUtils.SECOND_IN_MILLIS).toInt())
    }
}
