package app.player2;

import K2.C_2;
import K2.z_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.T_2;
import androidx.media3.exoplayer.image.ImageOutput;

import errors.DefaultPlaybackErrorHandler;
import errors.PlaybackErrorHandler;

import f2.B_2;
import f2.F_2;
import f2.I_2;
import f2.t_2;
import f2.w_2;
import f2.x_2;

import i2.S_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import media.Playable;
import media.ResumablePlayable;

import p2.E_2;

import playback.exo.CustomRenderersFactory;
import playback.exo.DualTextTrackSelector;
import playback.PositionTracker;
import playback.SubtitleRenderersFactory;

import tracks.TrackGroupMatcher;
import tracks.TrackIdFilter;

import util.MathUtils;

/**
 * Wraps an ExoPlayer that it builds itself and delegates nearly every interface method to it.
 * Construction settings are kept so that ensureInitialized() can build a fresh player after
 * release(). Playback is gated by two flags: allowPlayback and suspended.
 */
@SuppressLint("UnsafeOptInUsageError")
public class PlayerWrapper implements ExoPlayer {

    // Constants
    private static final String LOG_TAG = "e";

    // Variables
    private ExoPlayer player;
    private PositionTracker positionTracker;
    private io.reactivex.rxjava3.disposables.Disposable pendingLoad;
    /**
     * CopyOnWriteArraySet ignores a duplicate add. Iteration walks a snapshot, so a callback that
     * adds or removes callbacks does not affect the loop already running.
     */
    private final CopyOnWriteArraySet<PlaybackCallback> playbackCallbacks = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<PositionListener> positionListeners = new CopyOnWriteArraySet<>();

    private Playable mediaItem;
    private boolean initialized = false;
    private long lastPosition = 0;
    /**
     * Starts at 1, so the first move to 2 after construction is seen as the idle-to-buffering step
     * and fires onPreparing.
     */
    private int playbackState = 1;
    private PlaybackErrorHandler errorHandler = new DefaultPlaybackErrorHandler();
    /**
     * -1 means no reason is recorded yet, so the first real reason always reaches
     * onContextChanged.
     */
    private int lastReason = -1;
    private boolean suspended = false;
    private boolean allowPlayback = true;

    // Cached construction settings
    private Context context;
    private E_2 renderersFactory;
    private C_2 trackSelector;
    private T_2 loadControl;
    private androidx.media3.exoplayer.drm.i_2 drmSessionManager;
    private L2.d_2 bandwidthMeter;
    private q2.a_2 analyticsCollector;
    private Looper looper;

    // Forwards text output events to registered listeners
    private ForwardingListener forwardingListener;

    /**
     * Player engine wrapper
     */
    protected PlayerWrapper(
        Context context,
        E_2 renderersFactory,
        C_2 trackSelector,
        T_2 loadControl,
        androidx.media3.exoplayer.drm.i_2 drmSessionManager,
        L2.d_2 bandwidthMeter,
        q2.a_2 analyticsCollector,
        Looper looper
    ) {
        // Set instance variables
        this.context = context;
        // These are kept rather than used once, because initPlayer() reads them again on every
        // rebuild.
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        this.drmSessionManager = drmSessionManager;
        this.bandwidthMeter = bandwidthMeter;
        this.analyticsCollector = analyticsCollector;
        this.looper = looper;

        // Setup forwarding listener
        if (renderersFactory instanceof SubtitleRenderersFactory) {
            // Only these two factory types take a text output. With any other factory,
            // forwardingListener stays null and addForwardingListener() adds nothing.
            forwardingListener = new ForwardingListener();
            ((SubtitleRenderersFactory) renderersFactory).addTextOutput(forwardingListener);
        } else if (renderersFactory instanceof CustomRenderersFactory) {
            forwardingListener = new ForwardingListener();
            ((CustomRenderersFactory) renderersFactory).addTextOutput(forwardingListener);
        }

        // Initialize player
        initPlayer();
    }

    /**
     * Map video formats by resolution, keeping the highest bitrate per resolution
     */
    private HashMap<String, TrackInfo> mapVideoFormats(f2.C_2 tracks) {
        // Keyed by t + "x" + u. A later format with the same key replaces the stored one only when
        // its field i is strictly larger, so on a tie the first one seen stays.
        HashMap<String, TrackInfo> formats = new HashMap<>();
        for (int i = 0; i < tracks.a; i++) {
            androidx.media3.common.a_2 format = tracks.a(i);
            // Only formats with f equal to 0 are kept. A format is dropped when its smaller side,
            // of t and u, is below 360: t=640 with u=300 is dropped, t=1280 with u=720 is kept.
            // Equal sides are never dropped, so t=u=300 is kept.
            if (
                0 == format.f
                && !((format.u > format.t && format.t < 360) || (format.u < format.t && format.u < 360))
            ) {
                TrackInfo trackInfo = new TrackInfo(i, format);
                String key = format.t + "x" + format.u;
                TrackItems.Item track = formats.get(key);
                if (null == track || format.i > track.format.i) {
                    formats.put(key, trackInfo);
                }
            }
        }
        return formats;
    }

    /**
     * Initializes the player
     */
    @SuppressLint("CheckResult")
    private synchronized void initPlayer() {
        // Build the player
        androidx.media3.datasource.d_2.b_2 dataSourceFactory = new androidx.media3.datasource.d_2.b_2();
        androidx.media3.exoplayer.source.i_2 mediaSourceFactory = new androidx.media3.exoplayer.source.i_2(dataSourceFactory);
        // Synchronized so that the constructor, ensureInitialized() and release() never build or
        // tear down the player at the same time. Each call registers a new listener and a new
        // position tracker on the new player.
        player = new ExoPlayer.b_2(
            context,
            renderersFactory,
            mediaSourceFactory,
            trackSelector,
            loadControl,
            bandwidthMeter,
            analyticsCollector
        ).g();

        // Register player listener
        player.e0(new x_2.d_2() {
            @Override
            public void C(boolean isLoading) {
                Log.v(LOG_TAG,"onLoadingChanged: " + (isLoading ? "true" : "false"));
            }

            @Override
            public void I(boolean shuffleModeEnabled) {
                Log.v(LOG_TAG,"onShuffleModeEnabledChanged: " + (shuffleModeEnabled ? "true" : "false"));
            }

            @Override
            public void R(PlaybackException error) {
                Log.v(LOG_TAG,"onPlayerError message:" + error.getMessage());
                // A false return from the handler means it did not take the error, so only then is
                // it logged.
                if (!errorHandler.handleError(PlayerWrapper.this, error)) {
                    Logger.log(error);
                }
            }

            @Override
            public void U(F_2 tracks) {
                Log.v(LOG_TAG,"onTracksChanged");
                // Only the DualTextTrackSelector is told about track changes; other selectors get
                // nothing here.
                if (isCustomSelectorActive(PlayerWrapper.this)) {
                    ((DualTextTrackSelector) getTrackSelector(PlayerWrapper.this))
                        .onTracksChanged(tracks);
                }
            }

            @Override
            public void Y(int reason) {
                Log.v(LOG_TAG,"onPositionDiscontinuity: " + reason);
            }

            @Override
            public void f0(B_2 timeline, int reason) {
                Log.v(LOG_TAG,"onTimelineChanged: " + reason);
                // Reports 1 while idle or while the duration equals Long.MIN_VALUE + 1, otherwise
                // 0. notifyReasonChanged() drops repeats, so callbacks only hear when this flips.
                notifyReasonChanged(isIdleOrUnknownDuration() ? 1 : 0);
            }

            @Override
            public void h0(boolean playWhenReady, int playbackState) {
                Log.v(LOG_TAG,"onPlayerStateChanged playWhenReady: " + (playWhenReady ? "true" : "false") + ", playbackState: " + playbackState);
                // The idle check below reads the state saved by the previous event. It must run
                // before setPlaybackState() overwrites that state, or onPreparing would never
                // fire.
                final Playable item = mediaItem;

                // Transition from idle to buffering
                if (1 == getLastPlaybackState(PlayerWrapper.this) && 2 == playbackState) {
                    for (final PlaybackCallback callback : getCallbacks(PlayerWrapper.this)) {
                        try {
                            // A throwing callback is logged and the rest still run. The same holds
                            // for every callback loop in this listener.
                            callback.onPreparing(item);
                        } catch (Exception ex) {
                            Logger.log(ex);
                        }
                    }
                }

                // Save state
                setPlaybackState(PlayerWrapper.this, playbackState);

                // Notify callbacks by state
                switch (playbackState) {
                    case 2:
                        for (final PlaybackCallback callback : getCallbacks(PlayerWrapper.this)) {
                            try {
                                callback.onBuffering(item);
                            } catch (Exception ex) {
                                Logger.log(ex);
                            }
                        }
                        break;
                    case 4:
                        // The end state fires onFinished only while playWhenReady is set. Reaching
                        // the end with playback held back notifies nobody.
                        if (playWhenReady) {
                            for (final PlaybackCallback callback : getCallbacks(PlayerWrapper.this)) {
                                try {
                                    callback.onFinished(item);
                                } catch (Exception ex) {
                                    Logger.log(ex);
                                }
                            }
                        }
                        break;
                    case 3:
                        for (final PlaybackCallback callback : getCallbacks(PlayerWrapper.this)) {
                            try {
                                callback.onReady(item);
                            } catch (Exception ex) {
                                Logger.log(ex);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(LOG_TAG,"onRepeatModeChanged: " + repeatMode);
            }

            @Override
            public void p(w_2 playbackParameters) {
                Log.v(LOG_TAG,"onPlaybackParametersChanged pitch:" + playbackParameters.b + ", speed:" + playbackParameters.a);
            }
        });

        // Create position tracker
        positionTracker = new PositionTracker(this::dispatchPosition)
            .attach(player);
        // A tracker is built on each init, so the one released in release() is never restarted.
        positionTracker.start();

        // Mark initialized
        initialized = true;
    }

    /**
     * Check if the track selector supports track overrides
     */
    private boolean isMappedTrackSelector() {
        // Track listing and selection return empty arrays, null or nothing unless this holds.
        return trackSelector instanceof K2.n_2;
    }

    /**
     * Check if using the custom track selector
     */
    private boolean isCustomTrackSelector() {
        return trackSelector instanceof DualTextTrackSelector;
    }

    /**
     * Dispatches player position change
     */
    private void dispatchPosition(
        final long position,
        final long bufferedPosition,
        final long duration,
        final long bufferedPercentage,
        final long totalBufferedDuration,
        final long currentLiveOffset
    ) {
        // Builds one PositionChangeHandler holding this snapshot. Its constructor takes duration
        // before bufferedPosition, the reverse of this method's order, and the arguments are
        // passed to match.
        Tk.k_2.M(positionListeners)
            .W(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .h0(new PositionChangeHandler(
                this,
                position,
                duration,
                bufferedPosition,
                bufferedPercentage,
                totalBufferedDuration,
                currentLiveOffset
            ));
    }

    /**
     * After resolving source
     */
    private void onSourceResolved(final Playable item, final long startPosition, boolean play, final Pair result) throws Exception {
        // The Pair holds either a source or the exception thrown while creating it, never both.
        androidx.media3.exoplayer.source.r_2 source = (androidx.media3.exoplayer.source.r_2) result.first;
        if (null == source) {
            // With no source, the player is left stopped and the item unprepared; only the error
            // is logged.
            Logger.log((Throwable) result.second);
            return;
        }

        // Prepare source
        player.S(source);

        // Seek to start position
        Boolean resume = Boolean.TRUE;
        // Items that are not ResumablePlayable always resume. A start position of 0 or below never
        // seeks, even for resumable items.
        if ((item instanceof ResumablePlayable ? ((ResumablePlayable) item).shouldResume() : resume) && 0 < startPosition) {
            player.seekTo(startPosition);
        }
        
        // Mark as play
        setAllowPlayback(play);
    }

    /**
     * Package-level accessors let PositionChangeHandler and the anonymous listener reach private
     * state.
     */
    static Playable getMediaItem(PlayerWrapper wrapper) {
        return wrapper.mediaItem;
    }

    static int getLastPlaybackState(PlayerWrapper wrapper) {
        return wrapper.playbackState;
    }

    static boolean isInitialized(PlayerWrapper wrapper) {
        return wrapper.initialized;
    }

    static CopyOnWriteArraySet<PlaybackCallback> getCallbacks(PlayerWrapper wrapper) {
        return wrapper.playbackCallbacks;
    }

    static C_2 getTrackSelector(PlayerWrapper wrapper) {
        return wrapper.trackSelector;
    }

    static void setPlaybackState(PlayerWrapper wrapper, int playbackState) {
        wrapper.playbackState = playbackState;
    }

    static void setLastPosition(PlayerWrapper wrapper, long lastPosition) {
        wrapper.lastPosition = lastPosition;
    }

    static boolean isCustomSelectorActive(PlayerWrapper wrapper) {
        return wrapper.isCustomTrackSelector();
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public B_2 A() {
        return player.A();
    }

    public void cancelPendingLoad() {
        // Acts only when a load exists and its d() check is false, so calling it twice is
        // harmless.
        if (null != pendingLoad && !pendingLoad.d()) {
            pendingLoad.a();
        }
    }

    @Override
    public Looper B() {
        return player.B();
    }

    public synchronized void ensureInitialized() {
        if (!initialized) {
            initPlayer();
        }
    }

    @Override
    public f2.E_2 C() {
        return player.C();
    }

    @Override
    public void D() {
        player.D();
    }

    /**
     * Returns null when the selector is not mapped, no renderer of type 2 exists, mapped info is
     * missing, or no override is set for that renderer. Among the override's tracks, the one with
     * the largest field i wins; ties keep the earlier one.
     */
    public TrackInfo getHighestVideoTrack() {
        if (!isMappedTrackSelector()) {
            return null;
        }

        TrackInfo index = null;
        K2.n_2 selector = (K2.n_2) trackSelector;
        z_2.a_2 mappedTrackInfo = selector.o();
        int rid = findRendererIndex(2);
        if (-1 == rid || null == mappedTrackInfo) {
            return index;
        }

        K2.n_2.e_2 parameters = selector.c();
        G2.w_2 trackGroupArray = mappedTrackInfo.f(rid);
        K2.n_2.f_2 override = parameters.j(rid, trackGroupArray);
        if (null == override) {
            return null;
        }

        f2.C_2 trackGroup = trackGroupArray.b(override.a);
        for (int track : override.b) {
            androidx.media3.common.a_2 format = trackGroup.a(track);
            TrackInfo formatInfo = new TrackInfo(track, format);
            if (null == index || formatInfo.format.i > index.format.i) {
                index = formatInfo;
            }
        }

        return index;
    }

    @Override
    public void E(TextureView textureView) {
        player.E(textureView);
    }

    public ExoPlayer getInnerPlayer() {
        return player;
    }

    @Override
    public int F(int index) {
        return player.F(index);
    }

    protected int findRendererIndex(int rendererType) {
        int i, rid = -1;
        // Takes the first renderer whose F(i) equals the type.
        int count = K();
        for (i = 0; i < count; i++) {
            if (rendererType == F(i)) {
                rid = i;
                break;
            }
        }
        if (-1 == rid) {
            return -1;
        }
        // Returns -1 for a selector that is not K2.n_2 even when a renderer matched, so callers
        // can use -1 as the single "unusable" value.
        if (!(trackSelector instanceof K2.n_2)) {
            return -1;
        }

        return rid;
    }

    @Override
    public void G(int mediaItemIndex, long positionMs) {
        player.G(mediaItemIndex, positionMs);
    }

    public PositionProvider getPositionTracker() {
        return positionTracker;
    }

    public float getSpeed() {
        ensureInitialized();
        return c().a;
    }

    @Override
    public boolean I() {
        return player.I();
    }

    public LanguageTrackGroup[] getAudioTracks() {
        if (!isMappedTrackSelector()) {
            return new LanguageTrackGroup[0];
        }

        List<LanguageTrackGroup> tracks = new ArrayList<>();

        // Mapped track selector
        K2.n_2 selector = (K2.n_2) trackSelector;
        int rid = findRendererIndex(3);

        // Extracting track selection
        DualTextTrackSelector.SelectedTrack selectedTrack = null;
        if (isCustomTrackSelector()) {
            selectedTrack = ((DualTextTrackSelector) selector).getSecondaryTrack();
        }

        // Iterate over track list
        F_2 trackGroups = t();
        List<F_2.a_2> groups = trackGroups.a();
        for (int i = 0; i < groups.size(); i++) {
            F_2.a_2 group = groups.get(i);
            // Skipped groups still advance i, so groupIndex stays equal to the position in
            // t().a(). selectAudioTrack() depends on this when it looks the group up.
            if (3 != group.d()) {
                continue;
            }

            List<LanguageTrack> languageTracks = new ArrayList<>();
            for (int j = 0; j < group.a; j++) {
                androidx.media3.common.a_2 format = group.b(j);
                String language = format.d;
                // Tracks without a language, or whose id TrackIdFilter rejects, are left out. j
                // stays the index within the group, not within the filtered list.
                if (null != language && !language.isEmpty() && TrackIdFilter.INSTANCE.isSupported(format.a)) {
                    languageTracks.add(new LanguageTrack(j, format));
                }
            }

            // Skip when not found
            if (languageTracks.isEmpty()) {
                continue;
            }

            // -1 unless the group is selected; a matching active secondary track replaces this
            // with its own track index.
            int target = -1;
            if (group.f()) {
                target = rid;
            }
            if (null != selectedTrack && selectedTrack.isActive()) {
                if (TrackGroupMatcher.INSTANCE.matches(group.a(), selectedTrack.getTrackGroup())) {
                    target = selectedTrack.getTrackIndex();
                }
            }
            tracks.add(new LanguageTrackGroup(
                target,
                i,
                languageTracks.toArray(new LanguageTrack[0])
            ));
        }

        return tracks.toArray(new LanguageTrackGroup[0]);
    }

    @Override
    public void J(boolean areStreamsAvailable) {
        player.J(areStreamsAvailable);
    }

    public VideoTrackGroup[] getVideoTracks() {
        if (!isMappedTrackSelector()) {
            return new VideoTrackGroup[0];
        }

        List<VideoTrackGroup> tracks = new ArrayList<>();
        int rid = findRendererIndex(2);
        K2.n_2 selector = (K2.n_2) trackSelector;
        z_2.a_2 mappedTrackInfo = selector.o();
        if (-1 == rid || null == mappedTrackInfo) {
            return new VideoTrackGroup[0];
        }

        G2.w_2 trackGroupArray = mappedTrackInfo.f(rid);
        for (int i = 0; i < trackGroupArray.a; i++) {
            // Every group yields a VideoTrackGroup, even one whose formats were all filtered out.
            // Track order follows HashMap iteration and is not fixed.
            HashMap<String, TrackInfo> formats = mapVideoFormats(trackGroupArray.b(i));
            ArrayList<TrackInfo> trackList = new ArrayList<>(formats.values());
            tracks.add(new VideoTrackGroup(rid, i, trackList.toArray(new TrackInfo[0])));
        }

        return tracks.toArray(new VideoTrackGroup[0]);
    }

    @Override
    public int K() {
        return player.K();
    }

    /**
     * Load playback item
     */
    public void loadMediaItem(final Playable item, final long positionMs, boolean play, boolean acquireFocus) {
        // Re-initialized player
        ensureInitialized();

        // Call for stop
        stop();

        // Reset position tracker
        if (acquireFocus) {
            // Order matters. The player is stopped before mediaItem changes, the event state is
            // reset so the new item's first context reason is reported, and the earlier load is
            // cancelled so its source cannot be prepared after this item.
            positionTracker.reset();
        }

        // Clear internal selection
        if (isCustomTrackSelector()) {
            ((DualTextTrackSelector) trackSelector).clearSecondarySelection();
        }

        // Update media item
        mediaItem = item;

        // Reset last reason
        resetEventState();

        // Cancel pending load
        cancelPendingLoad();

        // Notify callbacks of the new item
        for (final PlaybackCallback callback : playbackCallbacks) {
            try {
                callback.onMediaLoad(item);
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }

        // Build media source in background
        pendingLoad = io.reactivex.rxjava3.core.Single
            .t(() -> {
                try {
                    // Exceptions from source creation go into the Pair instead of the error path,
                    // so onSourceResolved() logs them. The lambda captures item, positionMs and
                    // play, so the result is applied to the item it was started for.
                    return new Pair<>(item.createMediaSource(), null);
                } catch (Exception ex) {
                    return new Pair<>(null, ex);
                }
            })
            .H(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .w(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .F(
                result -> onSourceResolved(item, positionMs, play, result),
                Logger::log
            );
    }

    @Override
    public long M() {
        return player.M();
    }

    public boolean hasNoVideoTrack() {
        return null == getHighestVideoTrack();
    }

    @Override
    public int N() {
        return player.N();
    }

    @Override
    public void O(TextureView textureView) {
        player.O(textureView);
    }

    @Override
    public I_2 P() {
        return player.P();
    }

    public boolean isIdleOrUnknownDuration() {
        ensureInitialized();
        // Also true while the duration equals Long.MIN_VALUE + 1.
        return n() || -9223372036854775807L == getDuration();
    }

    @Override
    public boolean Q() {
        return player.Q();
    }

    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public int R() {
        return player.R();
    }

    public boolean isPlaybackAllowed() {
        return allowPlayback;
    }

    @Override
    public void S(androidx.media3.exoplayer.source.r_2 smallMediaSource) {
        player.S(smallMediaSource);
    }

    @Override
    public long T() {
        return player.T();
    }

    @Override
    public long U() {
        return player.U();
    }

    /**
     * Load media item from start
     */
    public void loadFromStart(Playable item) {
        loadAtPosition(item, 0);
    }

    @Override
    public boolean V() {
        return player.V();
    }

    public void loadAtPosition(Playable item, long startPosition) {
        loadAtPositionWithReset(item, startPosition, true);
    }

    @Override
    public void W(f2.E_2 playbackParameters) {
        player.W(playbackParameters);
    }

    public void loadAtPositionWithReset(Playable item, long startPosition, boolean acquireFocus) {
        loadMediaItem(item, startPosition, acquireFocus, true);
    }

    @Override
    public int X() {
        return player.X();
    }

    public void loadKeepingPosition(Playable item, boolean acquireFocus) {
        loadAtPositionWithReset(item, 0, acquireFocus);
    }

    @Override
    public void Y(SurfaceView surfaceView) {
        player.Y(surfaceView);
    }

    public synchronized void reloadCurrent() {
        if (null != mediaItem) {
            // Reloads at the last position reported to listeners, with play set and the position
            // tracker left as is.
            loadMediaItem(mediaItem, lastPosition, true, false);
        }
    }

    @Override
    public boolean Z() {
        return player.Z();
    }

    /**
     * Remove playback callback
     */
    public PlayerWrapper removeCallback(PlaybackCallback callback) {
        playbackCallbacks.remove(callback);
        return this;
    }

    @Override
    public long a0() {
        return player.a0();
    }

    public PlayerWrapper removePositionListener(PositionListener listener) {
        positionListeners.remove(listener);
        return this;
    }

    @Override
    public boolean b() {
        return player.b();
    }

    @Override
    public void b0() {
        player.b0();
    }

    /**
     * Reset position tracker handler
     */
    public void resetPositionTracker() {
        // Release first
        positionTracker.stop();
        // Reset all state
        positionTracker.reset();
        // Re-init
        positionTracker.restart();
    }

    @Override
    public w_2 c() {
        return player.c();
    }

    @Override
    public void c0() {
        player.c0();
    }

    protected void resetEventState() {
        notifyReasonChanged(-1);
    }

    @Override
    public void d(w_2 playbackParameters) {
        player.d(playbackParameters);
    }

    @Override
    public androidx.media3.common.b_2 d0() {
        return player.d0();
    }

    public void startPlaybackNow() {
        startPlayback(true);
    }

    @Override
    public void e(float speed) {
        ensureInitialized();
        speed = S_2.o(speed, 0.0f, 1.0f);
        player.e(speed);
    }

    /**
     * Adds listener
     */
    @Override
    public void e0(x_2.d_2 listener) {
        player.e0(listener);
    }

    public void startPlayback(boolean resetPosition) {
        ensureInitialized();
        if (resetPosition && isIdleOrUnknownDuration()) {
            player.k();
        }
        setAllowPlayback(true);
    }

    @Override
    public boolean f() {
        return player.f();
    }

    @Override
    public long f0() {
        return player.f0();
    }

    protected void notifyReasonChanged(int reason) {
        // -1 is stored but never reported. After a reset, the next real reason fires even if it
        // equals the one before.
        boolean shouldNotify = reason != lastReason
            && reason != -1;
        lastReason = reason;
        if (shouldNotify) {
            final Playable item = mediaItem;

            for (final PlaybackCallback callback : playbackCallbacks) {
                try {
                    callback.onContextChanged(item, reason);
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }
    }

    @Override
    public long g() {
        ensureInitialized();
        return player.g();
    }

    @Override
    public boolean g0() {
        return player.g0();
    }

    public void refreshPlayback(boolean keepSuspendState) {
        setPlaybackFlags(isPlaybackAllowed(), keepSuspendState);
    }

    @Override
    public long getCurrentPosition() {
        ensureInitialized();
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        ensureInitialized();
        return player.getDuration();
    }

    @Override
    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public int getRepeatMode() {
        return player.getRepeatMode();
    }

    @Override
    public float getVolume() {
        ensureInitialized();
        return player.getVolume();
    }

    @Override
    public void h(x_2.d_2 listener) {
        player.h(listener);
    }

    public void setPlaybackFlags(boolean allowPlayback, boolean suspend) {
        this.allowPlayback = allowPlayback;
        this.suspended = suspend;
        // Both fields are written before r() is called. The value passed is true only when
        // playback is allowed and not suspended.
        r(isPlaybackEnabled());
    }

    @Override
    public void i() {
        player.i();
    }

    /**
     * Select language track
     */
    public void selectAudioTrack(LanguageTrackGroup audioCategory) {
        if (!isMappedTrackSelector()) {
            return;
        }

        K2.n_2 selector = (K2.n_2) trackSelector;

        // No tracks: clear the selection
        int[] availableTracks = audioCategory.getTrackIndices();
        // Clears the selection here instead of reading availableTracks[0], which would not exist.
        if (0 >= availableTracks.length) {
            K2.n_2.e_2.a_2 parametersBuilder = selector.G();
            parametersBuilder.D(3);
            parametersBuilder.M();
            selector.e0(parametersBuilder);
            return;
        }

        // Specified
        int newLanguageIndex = availableTracks[0];
        if (audioCategory.secondary && isCustomTrackSelector()) {
            DualTextTrackSelector customSelector = (DualTextTrackSelector) selector;
            F_2 trackGroups = t();
            List<F_2.a_2> groups = trackGroups.a();
            f2.C_2 playingTrackGroupArray = null;
            // An out-of-range groupIndex leaves the secondary selection unchanged with no error.
            if (audioCategory.groupIndex < groups.size()) {
                playingTrackGroupArray = groups.get(audioCategory.groupIndex).a();
            }
            // Update custom selection
            if (null != playingTrackGroupArray) {
                customSelector.selectSecondaryTrack(playingTrackGroupArray, newLanguageIndex);
            }
            return;
        }

        // Set value to main selector
        String language = audioCategory.tracks[0].language;
        K2.n_2.e_2.a_2 parametersBuilder = selector.G();
        parametersBuilder.N(3, false);
        parametersBuilder.r0(language);
        selector.e0(parametersBuilder);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public t_2 j() {
        return player.j();
    }

    public void setAllowPlayback(boolean allowPlayback) {
        setPlaybackFlags(allowPlayback, isSuspended());
    }

    @Override
    public void k() {
        player.k();
    }

    /**
     * Select video track
     */
    public void selectVideoTrack(VideoTrackGroup videoCategory) {
        if (!isMappedTrackSelector()) {
            return;
        }

        K2.n_2 selector = (K2.n_2) trackSelector;
        z_2.a_2 mappedTrackInfo = selector.o();

        K2.n_2.e_2.a_2 parametersBuilder = selector.G();
        parametersBuilder.u0(videoCategory.rendererIndex, false);

        // Append video tracks
        G2.w_2 trackGroups = mappedTrackInfo.f(videoCategory.rendererIndex);
        // An empty index list takes the j0 path for the renderer instead of building an override.
        if (videoCategory.getTrackIndices().length > 0) {
            // Selected tracks override
            K2.n_2.f_2 override = new K2.n_2.f_2(videoCategory.groupIndex, videoCategory.getTrackIndices());
            parametersBuilder.v0(videoCategory.rendererIndex, trackGroups, override);
        } else {
            parametersBuilder.j0(videoCategory.rendererIndex, trackGroups);
        }

        // Set parameters to current selector
        selector.e0(parametersBuilder);
    }

    @Override
    public void l(SurfaceView surfaceView) {
        player.l(surfaceView);
    }

    public boolean isPlaybackEnabled() {
        return isPlaybackAllowed() && !suspended;
    }

    @Override
    public void m(androidx.media3.exoplayer.source.r_2 smallMediaSource, long positionMs) {
        player.m(smallMediaSource, positionMs);
    }

    @Override
    public boolean n() {
        return player.n();
    }

    /**
     * Add analytics listener
     */
    @Override
    public void o(q2.b_2 listener) {
        player.o(listener);
    }

    @Override
    public void pause() {
        ensureInitialized();
        // Goes through the flags, so a later refreshPlayback() keeps playback held back. The
        // suspended flag is kept as it was.
        setAllowPlayback(false);
    }

    @Override
    public void play() {
        // Unlike pause(), this goes straight to the player and leaves allowPlayback and suspended
        // unchanged.
        player.play();
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public void q() {
        player.q();
    }

    @Override
    public void r(boolean playWhenReady) {
        player.r(playWhenReady);
    }

    @Override
    public synchronized void release() {
        // Does nothing when the player is not built, so a second release is harmless.
        if (!initialized) {
            return;
        }

        // Cancel resolving media source task
        cancelPendingLoad();

        // Release position tracker listener
        positionTracker.release();

        // Clear callbacks and listeners
        playbackCallbacks.clear();
        // Callbacks and listeners do not survive release; after ensureInitialized() rebuilds the
        // player, they must be added again.
        positionListeners.clear();

        // Release forwarding listener
        if (null != forwardingListener) {
            // Only the listeners are cleared. forwardingListener stays registered with the
            // factory, so the rebuilt player still feeds it.
            forwardingListener.clear();
        }

        // Release player
        player.release();
        // Cleared last; ensureInitialized() rebuilds on the next call that needs the player.
        initialized = false;
    }

    @Override
    public androidx.media3.common.a_2 s() {
        return player.s();
    }

    @Override
    public void seekTo(long positionMs) {
        ensureInitialized();
        // Bounds the target by 0 and the current duration before seeking.
        player.seekTo(MathUtils.clamp(positionMs, 0, getDuration()));
    }

    @Override
    public void setImageOutput(ImageOutput imageOutput) {
        player.setImageOutput(imageOutput);
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        player.setRepeatMode(repeatMode);
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public F_2 t() {
        return player.t();
    }

    @Override
    public boolean u() {
        return player.u();
    }

    @Override
    public h2.b_2 v() {
        return player.v();
    }

    /**
     * Adds playback callback
     */
    public PlayerWrapper addCallback(PlaybackCallback callback) {
        playbackCallbacks.add(callback);
        return this;
    }

    @Override
    public int w() {
        return player.w();
    }

    /**
     * Adds listener, it's registered as forwarding handler
     */
    public PlayerWrapper addForwardingListener(J2.h_2 listener) {
        if (null != forwardingListener) {
            forwardingListener.add(listener);
        }
        return this;
    }

    @Override
    public boolean x(int index) {
        return player.x(index);
    }

    public PlayerWrapper addPositionListener(PositionListener listener) {
        positionListeners.add(listener);
        return this;
    }

    @Override
    public boolean y() {
        return player.y();
    }

    public void attachSurfaceView(SurfaceView surfaceView) {
        ensureInitialized();
        player.l(surfaceView);
    }

    @Override
    public int z() {
        return player.z();
    }

    public void attachTextureView(TextureView textureView) {
        ensureInitialized();
        player.E(textureView);
    }

    @Override
    public ExoPlaybackException a() {
        return player.a();
    }

    public interface PlaybackCallback {
        /**
         * On loading a new media item
         */
        public void onMediaLoad(Playable item);

        /**
         * On player ready
         */
        public void onReady(Playable item);

        /**
         * On player buffering
         */
        public void onBuffering(Playable item);

        /**
         * On buffering started from idle
         */
        public void onPreparing(Playable item);

        /**
         * On playing finished
         */
        public void onFinished(Playable item);

        /**
         * On playing context changed
         */
        public void onContextChanged(Playable item, int reason);
    }

    public interface PositionListener {
        /**
         * On playing position changed
         */
        public void onPositionChanged(
            final long position,
            final long bufferedPosition,
            final long duration,
            final long bufferedPercentage,
            final long totalBufferedDuration,
            final long currentLiveOffset
        );
    }

    /**
     * Forwarding listener helper
     */
    private static final class ForwardingListener implements J2.h_2 {
        private final CopyOnWriteArraySet<J2.h_2> listeners = new CopyOnWriteArraySet<>();

        void add(J2.h_2 listener) {
            listeners.add(listener);
        }

        void clear() {
            listeners.clear();
        }

        @Override
        public void w(h2.b_2 payload) {
            // One listener that throws is skipped silently, so the others still receive the
            // payload. Adding a listener during delivery does not affect the loop already running.
            for (final J2.h_2 listener : listeners) {
                try {
                    listener.w(payload);
                } catch (Exception ignore) {
                }
            }
        }
    }
}
