/*
 * Drives a PlayerWrapper through the items of a PlaylistCursor and reports each step to a
 * PlaybackListener. Every switch, whether from playAt, seekTo or playNext, goes through playIndex.
 * playIndex sends notifications, moves the cursor, and then schedules changeMedia on an RxJava
 * timer observed on the Android main thread; changeMedia loads the chosen media into the player. A
 * callback registered on the player at construction handles the end of an item in one of three
 * ways: it advances, seeks back to 0, or waits for a manual call. The pending Disposable, the
 * current media and a two-value paused/resumed flag are state shared by these paths.
 */
package playback;

import android.util.Log;

import app.player2.Logger;
import app.player2.PlayerWrapper;

import media.Playable;

import playlist.Playlist;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaylistController {
    private static final String TAG = "c";
    protected PlaylistCursor playlistCursor;
    private PlaybackListener listener;
    /**
     * Two-state flag where 1 means resumed and 2 means paused. pausePlayback and resumePlayback
     * fire their listener event only on a real transition, so repeated switches report a single
     * pause.
     */
    private int playbackState = 1;
    /**
     * Pending timer from playIndex. Only the most recent scheduled switch is kept, and stop and
     * release dispose it so that a queued switch cannot load media afterwards.
     */
    private io.reactivex.rxjava3.disposables.Disposable disposable;
    protected PlayerWrapper player;
    protected PlaylistController.PlayerOptions settings;
    /**
     * Media last chosen by changeMedia, null until the first load. It is passed as the old media
     * in switch and change events.
     */
    private Playable currentMedia;
    /**
     * When false, the end of an item that has a next one only logs, and the controller waits for
     * an explicit playNext.
     */
    private boolean autoAdvance;
    /**
     * Starts true. Its negation is passed to refreshPlayback before each user-started switch.
     */
    private boolean paused;

    public PlaylistController(PlayerWrapper player) {
        // Uses the static PlaylistCursor.DEFAULT, a single instance shared by every controller
        // built this way, so they also share its current index.
        this(player, PlaylistCursor.DEFAULT);
    }

    public PlaylistController(PlayerWrapper player, PlaylistCursor playlist) {
        this(player, playlist, (PlaylistController.PlayerOptions)null, (DefaultPlaybackListener)null);
    }

    /**
     * Settings start as DEFAULT and are replaced by options when options is non-null. The player
     * callback is registered before the playlist is set, but it reads playlistCursor only when an
     * item ends. A null playlist is logged and leaves playlistCursor null. A null listener becomes
     * EMPTY, so listener is non-null after construction.
     */
    public PlaylistController(PlayerWrapper player, PlaylistCursor playlist, PlaylistController.PlayerOptions options, DefaultPlaybackListener listener) {
        this.settings = PlaylistController.PlayerOptions.DEFAULT;
        this.currentMedia = null;
        this.autoAdvance = true;
        this.paused = true;
        this.player = player;
        this.addPlayerListener();
        this.setPlaylist(playlist);
        this.setSettings(options);
        this.setListener(listener);
    }

    /**
     * Called after stopping in advanceToNext. It fires onPlaybackResumed only when the flag was 2,
     * and a listener exception is logged rather than thrown.
     */
    private void resumePlayback(Playlist<Playable> p) {
        if (2 == this.playbackState) {
            this.playbackState = 1;

            try {
                this.listener.onPlaybackResumed(p);
            } catch (Exception ex) {
                Logger.logException(ex);
            }

        }
    }

    private void pausePlayback(Playlist<Playable> p) {
        if (1 == this.playbackState) {
            this.playbackState = 2;

            try {
                this.listener.onPlaybackPaused(p);
            } catch (Exception ex) {
                Logger.logException(ex);
            }

        }
    }

    /**
     * Target of the timer in playIndex. The emitted tick value is not used; changeMedia does the
     * switch with the captured index, position and refresh.
     */
    private void seekDelayed(int index, long position, boolean refresh, Long delayed) throws Exception {
        this.changeMedia(index, position, refresh);
    }

    /**
     * Final step of a switch, run on the main thread. Each failure case only logs: a null cursor,
     * an empty list, or an index outside 0 to size-1. For example, index 3 with three items leaves
     * currentMedia and the player unchanged. On success it records the old media, marks playback
     * paused, notifies onCurrentMediaChanged and then loads the item. This order means listeners
     * see the change before the load starts.
     */
    private void changeMedia(int index, long position, boolean refresh) {
        if (this.playlistCursor == null) {
            Logger.logException(new IllegalStateException("Playlist cannot be null."));
        } else {
            Playlist<Playable> p = this.playlistCursor.getPlaylist();
            List<Playable> mediaList = p.getMediaList();
            if (mediaList.size() == 0) {
                Logger.logException(new IllegalStateException("Playlist media list is empty."));
            } else {
                if (index >= 0 && mediaList.size() > index) {
                    Playable lastMedia = this.currentMedia;
                    this.currentMedia = mediaList.get(index);
                    this.pausePlayback(p);

                    try {
                        this.listener.onCurrentMediaChanged(this.playlistCursor.getPlaylist(), lastMedia, this.currentMedia);
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }

                    this.player.loadAtPositionWithReset(this.currentMedia, position, refresh);
                } else {
                    Logger.logException(new IndexOutOfBoundsException("Index is out of playlistCase range."));
                }

            }
        }
    }

    private void setSettings(PlaylistController.PlayerOptions settings) {
        this.settings = settings == null ? PlaylistController.PlayerOptions.DEFAULT : settings;
    }

    /**
     * Registers the end-of-item handler; of all the callback methods, only onEnded acts.
     */
    protected void addPlayerListener() {
        this.player.addCallback(new PlayerWrapper.PlaybackCallback() {
            @Override
            public void onFirstPlaybackState(Playable media) {
            }

            @Override
            public void onReady(Playable source) {
            }

            @Override
            public void onBuffering(Playable source) {
            }

            @Override
            public void onReasonChanged(Playable source, int reason) {
            }

            // If the cursor's next position has no following item, the current media is reported
            // as ended and the player seeks to 0 instead of advancing. Otherwise autoAdvance
            // decides between waiting and calling playNext.
            @Override
            public void onEnded(Playable source) {
                Log.d(PlaylistController.TAG, "onMediaFinish");
                if (!PlaylistController.this.playlistCursor.getPosition().hasNext) {
                    try {
                        PlaylistController.this.listener.onMediaEnded(PlaylistController.this.currentMedia);
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }

                    PlaylistController.this.player.seekTo(0L);
                } else if (!PlaylistController.this.autoAdvance) {
                    Log.d(PlaylistController.TAG, "Auto change is disabled. Must play next manually.");
                } else {
                    Log.d(PlaylistController.TAG, "Auto change to next");
                    PlaylistController.this.playNext();
                }

            }

            @Override
            public void onLoadStarted(Playable source) {
            }
        });
    }

    /**
     * Disposing first keeps a queued switch from reloading media after the player stops.
     */
    public void stop() {
        if (this.disposable != null) {
            this.disposable.dispose();
        }

        this.player.stop();
    }

    /**
     * Returns Integer.MIN_VALUE when no valid item is selected, because that is how PlaylistCursor
     * stores no selection.
     */
    public int getCurrentIndex() {
        return this.playlistCursor.getCurrentIndex();
    }

    public PlayerWrapper getPlayer() {
        return this.player;
    }

    public PlaylistCursor getPlaylist() {
        return this.playlistCursor;
    }

    public boolean hasNext() {
        // Returns false, not an exception, when no cursor is set.
        return this.playlistCursor != null && this.playlistCursor.hasNext();
    }

    public void playAt(int index) {
        this.playAtAfter(index, 0L);
    }

    /**
     * User-started jump. It refreshes the player with the negated paused flag, then switches with
     * no delay and with refresh set.
     */
    public void playAtAfter(int index, long position) {
        this.player.refreshPlayback(!this.paused);
        this.playIndex(index, position, 0L, true);
    }

    /**
     * Order matters here. The pause state and onMediaSwitching come first, then the cursor moves,
     * then onPositionChanged reports the requested index, and only then is the actual load
     * scheduled. The nextMedia lookup happens inside the try, so an out-of-range index is logged
     * there, and changeMedia later rejects that index with only a log. Even with delay 0, the load
     * runs later on the main thread, not within this call.
     */
    public void playIndex(int index, long position, long delay, boolean refresh) {
        if (this.playlistCursor == null) {
            Logger.logException(new NullPointerException("Playlist cannot be null."));
        } else {
            Playlist<Playable> p = this.playlistCursor.getPlaylist();
            this.pausePlayback(p);

            try {
                this.listener.onMediaSwitching(p, this.currentMedia, p.getMediaList().get(index), delay);
            } catch (Exception ex) {
                Logger.logException(ex);
            }

            int prev = this.playlistCursor.getCurrentIndex();
            this.playlistCursor.setCurrentIndex(index);

            try {
                this.listener.onPositionChanged(p, prev, index);
            } catch (Exception ex) {
                Logger.logException(ex);
            }

            // Cancels any earlier pending switch, so rapid calls load only the last requested
            // index.
            if (this.disposable != null && !this.disposable.isDisposed()) {
                this.disposable.dispose();
            }

            // Switch to the media once the delay has passed.
            this.disposable = io.reactivex.rxjava3.core.Observable.timer(delay, TimeUnit.MILLISECONDS).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe((aPoll) -> {
                this.seekDelayed(index, position, refresh, aPoll);
            });
        }
    }

    /**
     * playNext, playNextAfter and playNextAfterDelay fill in a zero position and delay, and all of
     * them end in advanceToNext with refresh set to true.
     */
    public synchronized void playNext() {
        this.playNextAfter(0L);
    }

    public synchronized void playNextAfter(long position) {
        this.playNextAfterDelay(position, 0L);
    }

    public synchronized void playNextAfterDelay(long position, long duration) {
        this.player.refreshPlayback(!this.paused);
        this.advanceToNext(position, duration, true);
    }

    /**
     * Asks the cursor for the next position, and does nothing for an empty list. When the
     * navigator marks the step as repeating and it is not empty, onPlaylistEnded fires before the
     * wrap. An empty position stops the player and resets the flag to resumed. Otherwise the next
     * index plays after duration milliseconds, because duration is passed as playIndex's delay.
     */
    public synchronized void advanceToNext(long position, long duration, boolean refresh) {
        if (this.playlistCursor == null) {
            Logger.logException(new IndexOutOfBoundsException("Playlist cannot be null."));
        } else {
            Playlist<Playable> p = this.playlistCursor.getPlaylist();
            int len = p.getMediaList().size();
            if (len == 0) {
                return;
            }

            PlaybackState playbackState = this.playlistCursor.getPosition();
            if (playbackState.repeat && !playbackState.isEmpty) {
                try {
                    this.listener.onPlaylistEnded(this.playlistCursor.getPlaylist());
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            if (playbackState.isEmpty) {
                this.stop();
                this.resumePlayback(p);
            } else {
                this.playIndex(playbackState.index, position, duration, refresh);
            }

        }
    }

    /**
     * Takes the same path as playAt, since seekIndex calls playIndex with no delay.
     */
    public void seekTo(int index) {
        this.seekToAfter(index, 0L);
    }

    public void seekToAfter(int index, long position) {
        this.player.refreshPlayback(!this.paused);
        this.seekIndex(index, position, true);
    }

    public void seekIndex(int index, long position, boolean refresh) {
        this.playIndex(index, position, 0L, refresh);
    }

    /**
     * Unlike stop, this also releases the player, and it skips that step when player is null.
     */
    public void release() {
        if (this.disposable != null) {
            this.disposable.dispose();
        }

        if (this.player != null) {
            this.player.release();
        }

    }

    public void setAutoAdvance(boolean autoAdvance) {
        this.autoAdvance = autoAdvance;
    }

    /**
     * Null maps to EMPTY, which keeps every listener call free of null checks.
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener == null ? PlaybackListener.EMPTY : listener;
    }

    /**
     * A null argument is logged and the previous cursor is kept.
     */
    public void setPlaylist(PlaylistCursor playlist) {
        if (playlist == null) {
            Logger.logException(new IllegalArgumentException("Playlist cannot be null."));
        } else {
            this.playlistCursor = playlist;
        }

    }

    /**
     * Playback options held in settings. DEFAULT is not repeating, not play-when-ready, and has
     * position 0.
     */
    public static class PlayerOptions {
        static final PlaylistController.PlayerOptions DEFAULT = new PlaylistController.PlayerOptions(false, false, 0L);
        public final boolean repeat;
        public final boolean playWhenReady;
        public final long positionMs;

        /**
         * The argument order is playWhenReady, repeat, positionMs, which differs from the order of
         * the fields.
         */
        public PlayerOptions(boolean playWhenReady, boolean repeat, long positionMs) {
            this.playWhenReady = playWhenReady;
            this.repeat = repeat;
            this.positionMs = positionMs;
        }
    }
}
