/*
 * Delivers one position tick to one PositionListener, as the consumer that
 * PlayerWrapper.dispatchPosition subscribes on the main thread. It drops the tick when the wrapper
 * is not initialized, forces an end when a known position runs past a known duration, stores the
 * position as the wrapper's lastPosition and then calls the listener, logging any exception.
 */
package app.player2;

import android.annotation.SuppressLint;
import android.util.Log;

import media.Playable;

/**
 * Position change handler
 */
class PositionChangeHandler implements io.reactivex.rxjava3.functions.Consumer<PlayerWrapper.PositionListener> {

    /**
     * Stores the reported position values
     */
    PositionChangeHandler(
        PlayerWrapper playerWrapper,
        long position,
        long duration,
        long bufferedPosition,
        long bufferedPercentage,
        long totalBufferedDuration,
        long currentLiveOffset
    ) {
        this.playerWrapper = playerWrapper;
        this.position = position;
        this.duration = duration;
        this.bufferedPosition = bufferedPosition;
        this.bufferedPercentage = bufferedPercentage;
        this.totalBufferedDuration = totalBufferedDuration;
        this.currentLiveOffset = currentLiveOffset;
    }

    @Override
    @SuppressLint("CheckResult")
    public void accept(PlayerWrapper.PositionListener listener) {
        try {
            if (!PlayerWrapper.isInitialized(playerWrapper)) {
                return;
            }

            // Force the finish callback when position passes duration
            if (
                1 != playerWrapper.getPlaybackState()
                && 0 < position
                && 0 < duration
                && position > duration
                && !playerWrapper.isIdleOrUnknownDuration()
            ) {
                // Example: state 3, duration 120000 and position 120500 on an item that is not
                // live stops the engine and sends onEnded to each callback; since each listener
                // gets its own handler, the check runs once per listener for the same tick.
                Log.d(PlayerWrapper.getLogTag(), "Force trigger onMediaFinish().");
                final Playable item = PlayerWrapper.getMediaItem(playerWrapper);
                playerWrapper.stop();
                for (final PlayerWrapper.PlaybackCallback callback : PlayerWrapper.getCallbacks(playerWrapper)) {
                    try {
                        callback.onEnded(item);
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                }
            }

            // Stored before the listener runs, so reloadCurrent sees it even if the listener
            // throws.
            PlayerWrapper.setLastPosition(playerWrapper, position);
            listener.onPositionChanged(
                position,
                bufferedPosition,
                duration,
                bufferedPercentage,
                totalBufferedDuration,
                currentLiveOffset
            );
        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    final PlayerWrapper playerWrapper;
    final long position;
    final long duration;
    final long bufferedPosition;
    final long bufferedPercentage;
    final long totalBufferedDuration;
    final long currentLiveOffset;
}
