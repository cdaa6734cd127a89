package playback.exo

import android.annotation.SuppressLint
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource

/**
 * A side-loaded subtitle file as a media source, to merge with the video's.
 */
@SuppressLint("UnsafeOptInUsageError")
object SubtitleSources {
    fun create(dataSourceFactory: DataSource.Factory, subtitle: MediaItem.SubtitleConfiguration): MediaSource =
        SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(subtitle, C.TIME_UNSET)
}
