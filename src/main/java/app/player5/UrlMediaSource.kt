package app.player5

import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import media.Playable

/**
 * A stream played straight from its URL (a live program), with the name shown for it. The
 * callback is told once its media source has been built.
 */
class UrlMediaSource(private val url: String, val name: String) : Playable {
    private var callback: Callback2? = null

    fun setCallback(callback: Callback2) {
        this.callback = callback
    }

    @OptIn(UnstableApi::class)
    override fun createMediaSource(): MediaSource {
        val source = DefaultMediaSourceFactory(DefaultHttpDataSource.Factory())
            .createMediaSource(MediaItem.fromUri(url))
        callback?.onTransform()
        return source
    }
}
