package com.welsavo.app.brivetec.player

import player.fast.middleware.PlaybackProgress
import com.welsavo.app.brivetec.entity.NullSafe
import io.reactivex.functions.Function

internal object ResumePositionMapper : Function<NullSafe<PlaybackProgress>, Long> {
    override fun apply(t: NullSafe<PlaybackProgress>): Long {
        return if (t.isEmpty()) {
            // Start from the beginning of the video if there's no progress.
            0
        } else {
            val playbackProgress = t.get()
            // Nearly finished progress starts over from the beginning.
            if (playbackProgress.position / playbackProgress.duration.toFloat() <= 0.96f) {
                playbackProgress.position
            } else {
                0
            }
        }
    }
}
