package player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import app.player2.PlayerWrapper;

/**
 * Builds the player wrappers of the app's screens.
 */
@SuppressLint("UnsafeOptInUsageError")
public final class Description {

    private Description() {
    }

    /**
     * A wrapper with ExoPlayer's default renderers, track selection, buffering and bandwidth
     * meter, its events on the main thread.
     */
    public static PlayerWrapper obtainPlayer(Context context) {
        Context app = context.getApplicationContext();
        return new PlayerWrapper(
            app,
            new DefaultRenderersFactory(app),
            new DefaultTrackSelector(app),
            new DefaultLoadControl(),
            null,
            DefaultBandwidthMeter.getSingletonInstance(app),
            new DefaultAnalyticsCollector(Clock.DEFAULT),
            Looper.getMainLooper()
        ) {
        };
    }
}
