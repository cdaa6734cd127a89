package app.player2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import androidx.media3.common.util.Clock
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

/**
 * Builds player wrappers with a given load control (the players of a player pool).
 */
@SuppressLint("UnsafeOptInUsageError")
object ExoPlayers {

    /**
     * A wrapper with ExoPlayer's default renderers, track selection and bandwidth meter, buffering
     * as [loadControl] says, its events on the main thread.
     */
    fun create(context: Context, loadControl: LoadControl): PlayerWrapper {
        val app = context.applicationContext
        return object : PlayerWrapper(
            app,
            DefaultRenderersFactory(app),
            DefaultTrackSelector(app),
            loadControl,
            null,
            DefaultBandwidthMeter.getSingletonInstance(app),
            DefaultAnalyticsCollector(Clock.DEFAULT),
            Looper.getMainLooper(),
        ) {}
    }
}
