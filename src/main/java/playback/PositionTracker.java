package playback;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.Player;

import app.player2.PlayerWrapper;
import app.player2.PositionProvider;

/**
 * Reads a player's position on the main thread at a fixed interval while started and hands each
 * reading to its listener.
 */
public class PositionTracker implements PositionProvider {
    private static final long INTERVAL_MS = 1000L;

    private final PlayerWrapper.PositionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private Player player;
    private boolean running;
    private long position;
    private long duration;

    public PositionTracker(PlayerWrapper.PositionListener listener) {
        this.listener = listener;
    }

    public PositionTracker attach(Player player) {
        this.player = player;
        return this;
    }

    public void start() {
        if (!running && null != player) {
            running = true;
            handler.post(tick);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void restart() {
        stop();
        start();
    }

    /** Forgets the last reading. */
    public void reset() {
        position = 0;
        duration = 0;
    }

    public void release() {
        stop();
        reset();
        player = null;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    private void tick() {
        if (!running || null == player) {
            return;
        }
        position = player.getCurrentPosition();
        duration = player.getDuration();
        listener.onPositionChanged(
            position,
            player.getBufferedPosition(),
            duration,
            player.getBufferedPercentage(),
            player.getTotalBufferedDuration(),
            player.getCurrentLiveOffset()
        );
        handler.postDelayed(tick, INTERVAL_MS);
    }
}
