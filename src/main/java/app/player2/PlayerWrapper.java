/*
 * Wraps one ExoPlayer engine built from cached construction settings and exposes it through the
 * ExoPlayer interface, passing most calls straight to that engine. Loading goes through
 * loadMediaItem. It stops the engine, resets track selection and event state, and notifies
 * callbacks. It then builds the media source on an RxJava io thread and hands it to
 * onSourceResolved on the main thread, which prepares, seeks and sets play-when-ready. A
 * Player.Listener added in initPlayer turns engine state, timeline, playing and error events into
 * PlaybackCallback and Listener calls, while a PositionTracker feeds dispatchPosition, which gives
 * each PositionListener to a PositionChangeHandler on the main thread. release() tears the engine
 * down and empties the wrapper's own sets, and methods that call ensureInitialized build a new
 * engine afterwards.
 */
package app.player2;

import androidx.media3.exoplayer.trackselection.TrackSelector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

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
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.image.ImageOutput;

import errors.DefaultPlaybackErrorHandler;
import errors.PlaybackErrorHandler;

import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

import androidx.media3.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import media.Playable;
import media.ResumablePlayable;

import androidx.media3.exoplayer.RenderersFactory;

import playback.exo.CustomRenderersFactory;
import playback.exo.DualTextTrackSelector;
import playback.PositionTracker;
import playback.SubtitleRenderersFactory;

import app.track.TrackGroupUtils;
import tracks.TrackIdFilter;

import util.MathUtils;

/**
 * Two kinds of registration exist: PlaybackCallback, Listener and PositionListener objects live in
 * the wrapper's own sets, while Player.Listener and analytics listeners are attached to whichever
 * engine exists at the time and are not carried over to an engine built after release().
 */
@SuppressLint("UnsafeOptInUsageError")
public class PlayerWrapper implements ExoPlayer {

    // Constants
    private static final String LOG_TAG = "e";

    // Variables
    private ExoPlayer player;
    /**
     * Replaced by initPlayer on every build; dispatchPosition is its callback, and release()
     * releases it rather than just stopping it.
     */
    private PositionTracker positionTracker;
    /**
     * Subscription for the source built in the background by loadMediaItem; disposing it through
     * cancelPendingLoad keeps an earlier, slower load from reaching onSourceResolved after a newer
     * load has started.
     */
    private io.reactivex.rxjava3.disposables.Disposable pendingLoad;
    /**
     * Copy-on-write sets: the dispatch loops iterate over a snapshot, so a callback may add or
     * remove entries while it is being called, and adding the same object twice keeps a single
     * entry.
     */
    private final CopyOnWriteArraySet<PlaybackCallback> playbackCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Fed on the Android main thread through PositionChangeHandler; when this set is empty a tick
     * reaches nobody and lastPosition is not updated.
     */
    private final CopyOnWriteArraySet<PositionListener> positionListeners = new CopyOnWriteArraySet<>();
    /**
     * Wrapper-level Listener objects, kept apart from the Player.Listener objects that the
     * addListener overload hands straight to the engine.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Whether onPrepared was sent for the current preparation; cleared when the player goes idle.
     */
    private boolean preparedNotified = false;

    /**
     * The item from the latest loadMediaItem call, set before its source is built, so events
     * during and after loading report it and reloadCurrent can load it again.
     */
    private Playable mediaItem;
    /**
     * True from the end of initPlayer until release(); ensureInitialized and release test it, and
     * PositionChangeHandler drops ticks while it is false.
     */
    private boolean initialized = false;
    /**
     * The last position handed to a PositionListener, written by PositionChangeHandler;
     * reloadCurrent restarts from it.
     */
    private long lastPosition = 0;
    /**
     * The wrapper's copy of the last state seen in onPlayerStateChanged, starting at 1; the
     * listener compares it with the incoming state before overwriting it, to detect a change from
     * 1 to 2.
     */
    private int playbackState = 1;
    /**
     * Gets first chance at each engine error; an error for which it returns false is logged
     * instead.
     */
    private PlaybackErrorHandler errorHandler = new DefaultPlaybackErrorHandler();
    /**
     * The last value given to notifyReasonChanged; -1 means nothing has been reported since the
     * last reset, so the next real reason is always sent.
     */
    private int lastReason = -1;
    /**
     * Combined with allowPlayback by isPlaybackEnabled: play-when-ready is true only when playback
     * is allowed and not suspended.
     */
    private boolean suspended = false;
    /**
     * Cleared by pause(), set by startPlayback(), and set to the load's play flag by
     * onSourceResolved.
     */
    private boolean allowPlayback = true;

    // Cached construction settings
    private Context context;
    /**
     * Reused for every engine build; its concrete type also decides in the constructor whether a
     * forwarding listener is created.
     */
    private RenderersFactory renderersFactory;
    /**
     * Held as a field so the track helpers can test and cast its concrete type; the same object
     * goes to every new engine.
     */
    private TrackSelector trackSelector;
    /**
     * These settings are kept so initPlayer can build a new engine with the same configuration
     * after release().
     */
    private LoadControl loadControl;
    private androidx.media3.exoplayer.drm.DrmSessionManager drmSessionManager;
    private androidx.media3.exoplayer.upstream.BandwidthMeter bandwidthMeter;
    private androidx.media3.exoplayer.analytics.AnalyticsCollector analyticsCollector;
    private Looper looper;

    // Forwards text output events to registered listeners
    private ForwardingListener forwardingListener;

    /**
     * Player engine wrapper
     */
    protected PlayerWrapper(
        Context context,
        RenderersFactory renderersFactory,
        TrackSelector trackSelector,
        LoadControl loadControl,
        androidx.media3.exoplayer.drm.DrmSessionManager drmSessionManager,
        androidx.media3.exoplayer.upstream.BandwidthMeter bandwidthMeter,
        androidx.media3.exoplayer.analytics.AnalyticsCollector analyticsCollector,
        Looper looper
    ) {
        // Set instance variables
        this.context = context;
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        this.drmSessionManager = drmSessionManager;
        this.bandwidthMeter = bandwidthMeter;
        this.analyticsCollector = analyticsCollector;
        this.looper = looper;

        // Setup forwarding listener
        if (renderersFactory instanceof SubtitleRenderersFactory) {
            // Only these two factory types get a forwarding listener; with any other factory it
            // stays null and addForwardingListener ignores its argument.
            forwardingListener = new ForwardingListener();
            ((SubtitleRenderersFactory) renderersFactory).addTextOutput(forwardingListener);
        } else if (renderersFactory instanceof CustomRenderersFactory) {
            forwardingListener = new ForwardingListener();
            ((CustomRenderersFactory) renderersFactory).setAudioOutput(forwardingListener);
        }

        // Initialize player
        initPlayer();
    }

    /**
     * Map video formats by resolution, keeping the highest bitrate per resolution
     */
    private HashMap<String, TrackInfo> mapVideoFormats(androidx.media3.common.TrackGroup tracks) {
        // Keyed by width + "x" + height. A later format with the same key replaces the stored one only
        // when its bitrate is strictly larger, so on a tie the first one seen stays.
        HashMap<String, TrackInfo> formats = new HashMap<>();
        // i is the track's position in this group and is stored in the TrackInfo with its format.
        for (int i = 0; i < tracks.length; i++) {
            androidx.media3.common.Format format = tracks.getFormat(i);
            // Only formats with no role flags are kept. A format is dropped when its smaller side is
            // below 360: 640x300 is dropped, 1280x720 is kept.
            // Equal sides are never dropped, so 300x300 is kept.
            if (
                0 == format.roleFlags
                && !((format.height > format.width && format.width < 360) || (format.height < format.width && format.height < 360))
            ) {
                TrackInfo trackInfo = new TrackInfo(i, format);
                // Example: two 1280x720 formats at 2500000 and 4000000 bits per second share the
                // key 1280x720, and only the 4000000 one remains.
                String key = format.width + "x" + format.height;
                BaseTrackSelection.Track track = formats.get(key);
                if (null == track || format.bitrate > track.format.bitrate) {
                    formats.put(key, trackInfo);
                }
            }
        }
        // Empty when every format was filtered out; callers still receive the empty map.
        return formats;
    }

    /**
     * Initializes the player
     */
    @SuppressLint("CheckResult")
    private synchronized void initPlayer() {
        // Build the player
        androidx.media3.datasource.DefaultHttpDataSource.Factory dataSourceFactory = new androidx.media3.datasource.DefaultHttpDataSource.Factory();
        // A new HTTP data source factory is created per build; MediaItems set on the engine are
        // turned into sources through it, while sources from Playable.createMediaSource are
        // prepared directly.
        androidx.media3.exoplayer.source.DefaultMediaSourceFactory mediaSourceFactory = new androidx.media3.exoplayer.source.DefaultMediaSourceFactory(dataSourceFactory);
        // Each call creates a new engine and overwrites player; initPlayer is synchronized and is
        // reached from the constructor and from ensureInitialized when initialized is false.
        player = new ExoPlayer.Builder(
            context,
            renderersFactory,
            mediaSourceFactory,
            trackSelector,
            loadControl,
            bandwidthMeter,
            analyticsCollector
        ).build();

        // Register player listener
        player.addListener(new Player.Listener() {
            // The listener these overrides belong to is the only bridge from engine events to
            // PlaybackCallback and Listener calls, and it is added to each newly built engine.
            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Log.v(LOG_TAG,"onLoadingChanged: " + (isLoading ? "true" : "false"));
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.v(LOG_TAG,"onShuffleModeEnabledChanged: " + (shuffleModeEnabled ? "true" : "false"));
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.v(LOG_TAG,"onPlayerError message:" + error.getMessage());
                // The handler is asked first, and the error is logged only when it returns false;
                // no PlaybackCallback or Listener is told of errors either way.
                if (!errorHandler.handleError(PlayerWrapper.this, error)) {
                    Logger.log(error);
                }
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                Log.v(LOG_TAG,"onTracksChanged");
                // Passes the new track list on only when the configured selector is the dual-text
                // one; other selectors receive nothing here.
                if (isCustomSelectorActive(PlayerWrapper.this)) {
                    ((DualTextTrackSelector) getTrackSelector(PlayerWrapper.this))
                        .setTracks(tracks);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.v(LOG_TAG,"onPositionDiscontinuity: " + reason);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Log.v(LOG_TAG,"onTimelineChanged: " + reason);
                // Reports reason 1 for a live or unknown-duration item and 0 otherwise;
                // notifyReasonChanged drops a value equal to the last one, so repeated timeline
                // updates for one item usually notify once.
                notifyReasonChanged(isIdleOrUnknownDuration() ? 1 : 0);
                // Listeners receive the wrapper's Playable rather than the engine's MediaItem,
                // together with the engine's change reason unchanged.
                for (final Listener listener : listeners) {
                    listener.onTimelineChanged(mediaItem, reason);
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v(LOG_TAG,"onPlayerStateChanged playWhenReady: " + (playWhenReady ? "true" : "false") + ", playbackState: " + playbackState);
                // Read once so every notification in this event names the same item, even if a
                // callback starts a new load meanwhile.
                final Playable item = mediaItem;

                // Transition from idle to buffering
                if (1 == getLastPlaybackState(PlayerWrapper.this) && 2 == playbackState) {
                    // The stored state still holds the previous value here because
                    // setPlaybackState runs only after this check, and moving that call above it
                    // would stop onFirstPlaybackState from ever firing. Example: stored 1 and new
                    // 2 fires it; stored 3 and new 2 does not.
                    for (final PlaybackCallback callback : getCallbacks(PlayerWrapper.this)) {
                        // Each callback runs in its own try, so one throwing callback is logged
                        // and the rest still run.
                        try {
                            callback.onFirstPlaybackState(item);
                        } catch (Exception ex) {
                            Logger.log(ex);
                        }
                    }
                }

                // Save state
                setPlaybackState(PlayerWrapper.this, playbackState);
                // Listener objects are told before the PlaybackCallback objects below, for every
                // state.
                notifyListeners(playWhenReady, playbackState, item);

                // Notify callbacks by state
                switch (playbackState) {
                    // Sent on every entry into state 2, not only after idle, so a change from 1 to
                    // 2 sends both onFirstPlaybackState and onBuffering.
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
                        // The end is reported only while playWhenReady is true; reaching state 4
                        // while paused sends no onEnded.
                        if (playWhenReady) {
                            for (final PlaybackCallback callback : getCallbacks(PlayerWrapper.this)) {
                                try {
                                    callback.onEnded(item);
                                } catch (Exception ex) {
                                    Logger.log(ex);
                                }
                            }
                        }
                        break;
                    // Sent on every entry into state 3, unlike the Listener onPrepared, which
                    // notifyListeners sends once per preparation.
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
            public void onIsPlayingChanged(boolean isPlaying) {
                // isPlaying true becomes onPlay and false becomes onPause, for each Listener, with
                // the current mediaItem.
                for (final Listener listener : listeners) {
                    if (isPlaying) {
                        listener.onPlay(mediaItem);
                    } else {
                        listener.onPause(mediaItem);
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(LOG_TAG,"onRepeatModeChanged: " + repeatMode);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v(LOG_TAG,"onPlaybackParametersChanged pitch:" + playbackParameters.pitch + ", speed:" + playbackParameters.speed);
            }
        });

        // Create position tracker
        positionTracker = new PositionTracker(this::dispatchPosition)
            .attach(player);
        // The tracker is attached to the engine just built, with dispatchPosition handed to it as
        // its callback, and started before initialized is set.
        positionTracker.start();

        // Mark initialized
        initialized = true;
    }

    /**
     * Check if the track selector supports track overrides
     */
    private boolean isMappedTrackSelector() {
        // Only a DefaultTrackSelector exposes the mapped track info and overrides used here; the
        // listing methods return empty or null and the selection methods return early otherwise.
        return trackSelector instanceof DefaultTrackSelector;
    }

    /**
     * Check if using the custom track selector
     */
    private boolean isCustomTrackSelector() {
        // The dual-text branches cast trackSelector to DualTextTrackSelector, so they run only
        // when this check holds.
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
        // Each tick builds a new Observable over the current listener set and delivers each
        // listener, on the Android main thread, to a fresh PositionChangeHandler holding this
        // tick's values. The arguments follow the handler's constructor order, which lists
        // duration before bufferedPosition. The subscription is not kept, so a tick cannot be
        // cancelled.
        io.reactivex.rxjava3.core.Observable.fromIterable(positionListeners)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new PositionChangeHandler(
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
        // The callable in loadMediaItem puts the built source in first on success and the caught
        // exception in second on failure.
        androidx.media3.exoplayer.source.MediaSource source = (androidx.media3.exoplayer.source.MediaSource) result.first;
        if (null == source) {
            // On failure nothing is prepared and the play flags stay as they were, so the engine
            // remains in the stopped state loadMediaItem left it in.
            Logger.log((Throwable) result.second);
            return;
        }

        // Prepare source
        player.prepare(source);

        // Seek to start position
        Boolean resume = Boolean.TRUE;
        // Seeks only for a positive start position, and for a ResumablePlayable only when
        // shouldResume() agrees; other items resume whenever the start is positive. Example: 30000
        // on a plain Playable seeks to 30000, while 0 never seeks.
        if ((item instanceof ResumablePlayable ? ((ResumablePlayable) item).shouldResume() : resume) && 0 < startPosition) {
            player.seekTo(startPosition);
        }
        
        // Mark as play
        setAllowPlayback(play);
    }

    /**
     * These package-level static accessors let PositionChangeHandler and other classes in the
     * package read and write the wrapper's private state.
     */
    static Playable getMediaItem(PlayerWrapper wrapper) {
        return wrapper.mediaItem;
    }

    /**
     * Returns the wrapper's stored copy, which can lag behind the engine's getPlaybackState()
     * until the next onPlayerStateChanged.
     */
    static int getLastPlaybackState(PlayerWrapper wrapper) {
        return wrapper.playbackState;
    }

    static boolean isInitialized(PlayerWrapper wrapper) {
        return wrapper.initialized;
    }

    static CopyOnWriteArraySet<PlaybackCallback> getCallbacks(PlayerWrapper wrapper) {
        return wrapper.playbackCallbacks;
    }

    /**
     * Returns the selector given at construction, not the engine's getTrackSelector() result.
     */
    static TrackSelector getTrackSelector(PlayerWrapper wrapper) {
        return wrapper.trackSelector;
    }

    static void setPlaybackState(PlayerWrapper wrapper, int playbackState) {
        wrapper.playbackState = playbackState;
    }

    /**
     * Written by PositionChangeHandler each time it delivers a tick to a listener.
     */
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
    public Timeline getCurrentTimeline() {
        return player.getCurrentTimeline();
    }

    public void cancelPendingLoad() {
        // Acts only when a load exists and it is not disposed yet, so calling it twice is
        // harmless.
        if (null != pendingLoad && !pendingLoad.isDisposed()) {
            pendingLoad.dispose();
        }
    }

    @Override
    public Looper getApplicationLooper() {
        return player.getApplicationLooper();
    }

    /**
     * Builds a new engine after release(); wrapper methods that start with this call work after a
     * release, while plain delegates such as play() do not rebuild and use whatever engine player
     * holds.
     */
    public synchronized void ensureInitialized() {
        if (!initialized) {
            initPlayer();
        }
    }

    @Override
    public androidx.media3.common.TrackSelectionParameters getTrackSelectionParameters() {
        return player.getTrackSelectionParameters();
    }

    @Override
    public void seekToPrevious() {
        player.seekToPrevious();
    }

    /**
     * Returns null when the selector is not mapped, no renderer of type 2 exists, mapped info is
     * missing, or no override is set for that renderer. Among the override's tracks, the one with
     * the largest bitrate wins; ties keep the earlier one.
     */
    public TrackInfo getHighestVideoTrack() {
        if (!isMappedTrackSelector()) {
            return null;
        }

        TrackInfo index = null;
        DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
        // A result of -1 means either no type-2 renderer or a selector that is not a
        // DefaultTrackSelector, since findRendererIndex folds both into -1.
        int rid = findRendererIndex(2);
        if (-1 == rid || null == mappedTrackInfo) {
            return index;
        }

        DefaultTrackSelector.Parameters parameters = selector.getParameters();
        androidx.media3.exoplayer.source.TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rid);
        // The override is looked up against the renderer's current group array, so an override
        // stored for a different group array yields null.
        DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(rid, trackGroupArray);
        if (null == override) {
            return null;
        }

        androidx.media3.common.TrackGroup trackGroup = trackGroupArray.get(override.groupIndex);
        // override.tracks are indices into the override's group, so each one maps to a format in
        // that group.
        for (int track : override.tracks) {
            androidx.media3.common.Format format = trackGroup.getFormat(track);
            TrackInfo formatInfo = new TrackInfo(track, format);
            if (null == index || formatInfo.format.bitrate > index.format.bitrate) {
                index = formatInfo;
            }
        }

        return index;
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        player.setVideoTextureView(textureView);
    }

    /**
     * The engine is replaced when the wrapper is rebuilt after release(), so a reference kept from
     * here can point at a released engine.
     */
    public ExoPlayer getInnerPlayer() {
        return player;
    }

    @Override
    public int getRendererType(int index) {
        return player.getRendererType(index);
    }

    protected int findRendererIndex(int rendererType) {
        // rid starts at -1, so an empty renderer list or no match both return -1.
        int i, rid = -1;
        // Takes the first renderer whose getRendererType(i) equals the type.
        int count = getRendererCount();
        for (i = 0; i < count; i++) {
            if (rendererType == getRendererType(i)) {
                rid = i;
                break;
            }
        }
        if (-1 == rid) {
            return -1;
        }
        // Returns -1 for a selector that is not DefaultTrackSelector even when a renderer matched, so callers
        // can use -1 as the single "unusable" value.
        if (!(trackSelector instanceof DefaultTrackSelector)) {
            return -1;
        }

        return rid;
    }

    @Override
    public void seekTo(int mediaItemIndex, long positionMs) {
        player.seekTo(mediaItemIndex, positionMs);
    }

    /**
     * Returns the current tracker, which, like the engine, is replaced on a rebuild.
     */
    public PositionProvider getPositionTracker() {
        return positionTracker;
    }

    /**
     * Builds the engine first if needed, then reads the speed from the engine's playback
     * parameters.
     */
    public float getSpeed() {
        ensureInitialized();
        return getPlaybackParameters().speed;
    }

    @Override
    public boolean isLoading() {
        return player.isLoading();
    }

    public LockedTrackSelection[] getAudioTracks() {
        // Returns an empty array, never null, when the selector is not mapped.
        if (!isMappedTrackSelector()) {
            return new LockedTrackSelection[0];
        }

        List<LockedTrackSelection> tracks = new ArrayList<>();

        // Mapped track selector
        DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
        // rid can be -1 here; it is still used below as the target of a selected group.
        int rid = findRendererIndex(3);

        // Extracting track selection
        DualTextTrackSelector.SelectedTrack selectedTrack = null;
        if (isCustomTrackSelector()) {
            // The secondary selection is read once, before the loop, and compared with each group
            // below.
            selectedTrack = ((DualTextTrackSelector) selector).getSecondaryTrack();
        }

        // Iterate over track list
        Tracks trackGroups = getCurrentTracks();
        // Groups come from the engine's current tracks rather than the mapped track info, so the
        // list holds every track type until the type check below filters it.
        List<Tracks.Group> groups = trackGroups.getGroups();
        for (int i = 0; i < groups.size(); i++) {
            Tracks.Group group = groups.get(i);
            // Skipped groups still advance i, so groupIndex stays equal to the position in
            // getCurrentTracks().getGroups(). selectAudioTrack() depends on this when it looks the group up.
            if (3 != group.getType()) {
                continue;
            }

            List<LabeledTrack> languageTracks = new ArrayList<>();
            for (int j = 0; j < group.length; j++) {
                androidx.media3.common.Format format = group.getTrackFormat(j);
                String language = format.language;
                // A track is listed only when it has a non-empty language and an id the filter
                // accepts; j stays its index within the group, so the listed tracks can skip
                // indices, for example 0 and 2.
                if (null != language && !language.isEmpty() && TrackIdFilter.INSTANCE.isSupported(format.id)) {
                    languageTracks.add(new LabeledTrack(j, format));
                }
            }

            // Skip when not found
            if (languageTracks.isEmpty()) {
                continue;
            }

            // target stays -1 for a group that is neither selected nor holding the rendering
            // secondary track; the secondary match below is checked last and replaces the
            // selected-group value.
            int target = -1;
            if (group.isSelected()) {
                target = rid;
            }
            if (null != selectedTrack && selectedTrack.isRendering()) {
                if (TrackGroupUtils.INSTANCE.isSameGroup(group.getMediaTrackGroup(), selectedTrack.getTrackGroup())) {
                    target = selectedTrack.getTrackIndex();
                }
            }
            // Each kept group yields one entry holding its target, its position i in the group
            // list and its listed tracks.
            tracks.add(new LockedTrackSelection(
                target,
                i,
                languageTracks.toArray(new LabeledTrack[0])
            ));
        }

        return tracks.toArray(new LockedTrackSelection[0]);
    }

    @Override
    public void setShuffleModeEnabled(boolean areStreamsAvailable) {
        player.setShuffleModeEnabled(areStreamsAvailable);
    }

    public BitrateTrackSelection[] getVideoTracks() {
        if (!isMappedTrackSelector()) {
            return new BitrateTrackSelection[0];
        }

        List<BitrateTrackSelection> tracks = new ArrayList<>();
        // Unlike getAudioTracks, this walks the mapped group array of the type-2 renderer, so the
        // group index here is a position in that array.
        int rid = findRendererIndex(2);
        DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
        // A missing renderer and missing mapped info both give an empty array rather than null.
        if (-1 == rid || null == mappedTrackInfo) {
            return new BitrateTrackSelection[0];
        }

        androidx.media3.exoplayer.source.TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rid);
        for (int i = 0; i < trackGroupArray.length; i++) {
            // Every group yields a BitrateTrackSelection, even one whose formats were all filtered out.
            // Track order follows HashMap iteration and is not fixed.
            HashMap<String, TrackInfo> formats = mapVideoFormats(trackGroupArray.get(i));
            ArrayList<TrackInfo> trackList = new ArrayList<>(formats.values());
            // rid goes first; selectVideoTrack later uses videoCategory.type as the renderer index
            // when it applies a selection.
            tracks.add(new BitrateTrackSelection(rid, i, trackList.toArray(new TrackInfo[0])));
        }

        return tracks.toArray(new BitrateTrackSelection[0]);
    }

    @Override
    public int getRendererCount() {
        return player.getRendererCount();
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
            // The tracker loses its state only when acquireFocus is set; reloadCurrent passes
            // false and keeps it.
            positionTracker.reset();
        }

        // Clear internal selection
        if (isCustomTrackSelector()) {
            ((DualTextTrackSelector) trackSelector).reset();
        }

        // Update media item
        mediaItem = item;

        // Reset last reason
        resetEventState();

        // Cancel pending load
        cancelPendingLoad();

        // Notify callbacks of the new item
        for (final PlaybackCallback callback : playbackCallbacks) {
            // By this point the engine is stopped, mediaItem points at the new item and any older
            // pending load is cancelled, so callbacks see onLoadStarted before the new source is
            // prepared and an older load can no longer prepare its source.
            try {
                callback.onLoadStarted(item);
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }

        // Build media source in background
        pendingLoad = io.reactivex.rxjava3.core.Single
            .fromCallable(() -> {
                try {
                    // Runs on an RxJava io thread; a failure is caught and returned as the second
                    // value, so it reaches onSourceResolved on the main thread instead of the
                    // error consumer.
                    return new Pair<>(item.createMediaSource(), null);
                } catch (Exception ex) {
                    return new Pair<>(null, ex);
                }
            })
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                result -> onSourceResolved(item, positionMs, play, result),
                Logger::log
            );
    }

    @Override
    public long getContentPosition() {
        return player.getContentPosition();
    }

    /**
     * True whenever getHighestVideoTrack returns null, which also covers a selector that is not
     * mapped, missing mapped info and no override set, not only media without video.
     */
    public boolean hasNoVideoTrack() {
        return null == getHighestVideoTrack();
    }

    @Override
    public int getCurrentMediaItemIndex() {
        return player.getCurrentMediaItemIndex();
    }

    @Override
    public void clearVideoTextureView(TextureView textureView) {
        player.clearVideoTextureView(textureView);
    }

    @Override
    public VideoSize getVideoSize() {
        return player.getVideoSize();
    }

    /**
     * Builds the engine if needed, then treats a live item and a duration equal to the fixed
     * constant below as the same case; timeline reasons, startPlayback and PositionChangeHandler
     * all rely on this.
     */
    public boolean isIdleOrUnknownDuration() {
        ensureInitialized();
        return isCurrentMediaItemLive() || -9223372036854775807L == getDuration();
    }

    @Override
    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    public boolean isPlaybackAllowed() {
        return allowPlayback;
    }

    @Override
    public void prepare(androidx.media3.exoplayer.source.MediaSource smallMediaSource) {
        // Bypasses loadMediaItem, so mediaItem stays as it was and no onLoadStarted is sent;
        // onSourceResolved calls the engine's prepare directly rather than this method.
        player.prepare(smallMediaSource);
    }

    @Override
    public long getTotalBufferedDuration() {
        return player.getTotalBufferedDuration();
    }

    @Override
    public long getCurrentLiveOffset() {
        return player.getCurrentLiveOffset();
    }

    /**
     * Load media item from start
     */
    public void loadFromStart(Playable item) {
        // Goes through loadAtPosition with 0 and reaches loadMediaItem with play and tracker reset
        // both true; a start of 0 never seeks in onSourceResolved.
        loadAtPosition(item, 0);
    }

    @Override
    public boolean getShuffleModeEnabled() {
        return player.getShuffleModeEnabled();
    }

    /**
     * Reaches loadMediaItem(item, startPosition, true, true) through loadAtPositionWithReset.
     */
    public void loadAtPosition(Playable item, long startPosition) {
        loadAtPositionWithReset(item, startPosition, true);
    }

    @Override
    public void setTrackSelectionParameters(androidx.media3.common.TrackSelectionParameters playbackParameters) {
        player.setTrackSelectionParameters(playbackParameters);
    }

    public void loadAtPositionWithReset(Playable item, long startPosition, boolean acquireFocus) {
        loadMediaItem(item, startPosition, acquireFocus, true);
    }

    @Override
    public int getMediaItemCount() {
        return player.getMediaItemCount();
    }

    public void loadKeepingPosition(Playable item, boolean acquireFocus) {
        loadAtPositionWithReset(item, 0, acquireFocus);
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        player.clearVideoSurfaceView(surfaceView);
    }

    /**
     * Reloads the current item from lastPosition with play set and the tracker state kept, and
     * does nothing when no item was loaded. lastPosition only advances while position listeners
     * are registered.
     */
    public synchronized void reloadCurrent() {
        if (null != mediaItem) {
            loadMediaItem(mediaItem, lastPosition, true, false);
        }
    }

    @Override
    public boolean isPlayingAd() {
        return player.isPlayingAd();
    }

    /**
     * Remove playback callback
     */
    public PlayerWrapper removeCallback(PlaybackCallback callback) {
        playbackCallbacks.remove(callback);
        return this;
    }

    /**
     * Adds a listener of the current item's playback: play and pause, prepared, buffering,
     * completion and timeline changes.
     */
    public PlayerWrapper addListener(Listener listener) {
        listeners.add(listener);
        return this;
    }

    public PlayerWrapper removeListener(Listener listener) {
        listeners.remove(listener);
        return this;
    }

    /**
     * onPrepared is sent once per preparation, on the first ready state after the player was idle;
     * onComplete only when the end is reached while playWhenReady is set, as onEnded.
     */
    private void notifyListeners(boolean playWhenReady, int playbackState, Playable item) {
        // Clearing on state 1 re-arms onPrepared. For states 1, 2, 3, 2, 3, 1, 2, 3 the listeners
        // get onPrepared on the first and the last 3 only.
        if (1 == playbackState) {
            preparedNotified = false;
        }
        for (final Listener listener : listeners) {
            try {
                if (2 == playbackState) {
                    listener.onBuffering(item);
                } else if (3 == playbackState && !preparedNotified) {
                    listener.onPrepared(item);
                } else if (4 == playbackState && playWhenReady) {
                    listener.onComplete(item);
                }
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }
        // Set after the loop, so every listener in this pass receives onPrepared and not only the
        // first one.
        if (3 == playbackState) {
            preparedNotified = true;
        }
    }

    @Override
    public long getContentDuration() {
        return player.getContentDuration();
    }

    public PlayerWrapper removePositionListener(PositionListener listener) {
        positionListeners.remove(listener);
        return this;
    }

    @Override
    public boolean isCurrentMediaItemDynamic() {
        return player.isCurrentMediaItemDynamic();
    }

    @Override
    public void seekBack() {
        player.seekBack();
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
    public PlaybackParameters getPlaybackParameters() {
        return player.getPlaybackParameters();
    }

    @Override
    public void seekForward() {
        player.seekForward();
    }

    /**
     * Setting -1 notifies nobody but makes the next real reason count as a change. Example: last
     * 0, reset, then 0 from the timeline sends onReasonChanged again.
     */
    protected void resetEventState() {
        notifyReasonChanged(-1);
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        player.setPlaybackParameters(playbackParameters);
    }

    @Override
    public androidx.media3.common.AudioAttributes getAudioAttributes() {
        return player.getAudioAttributes();
    }

    /**
     * Same as startPlayback(true): for a live or unknown-duration item it jumps to the default
     * position before allowing play.
     */
    public void startPlaybackNow() {
        startPlayback(true);
    }

    @Override
    public void setVolume(float speed) {
        ensureInitialized();
        // Example: 1.5 becomes 1.0 and -0.2 becomes 0.0 before the value reaches the engine.
        speed = Util.constrainValue(speed, 0.0f, 1.0f);
        player.setVolume(speed);
    }

    /**
     * Adds listener
     */
    @Override
    public void addListener(Player.Listener listener) {
        // Player.Listener objects go to the current engine, not to the wrapper's sets; an engine
        // built after release() does not have them, so they must be added again.
        player.addListener(listener);
    }

    public void startPlayback(boolean resetPosition) {
        ensureInitialized();
        // The reset applies only to live or unknown-duration items; for other items resetPosition
        // has no effect and playback continues from the current position.
        if (resetPosition && isIdleOrUnknownDuration()) {
            player.seekToDefaultPosition();
        }
        setAllowPlayback(true);
    }

    @Override
    public boolean isCurrentMediaItemSeekable() {
        return player.isCurrentMediaItemSeekable();
    }

    @Override
    public long getContentBufferedPosition() {
        return player.getContentBufferedPosition();
    }

    protected void notifyReasonChanged(int reason) {
        // Sends only a reason that differs from the last one and is not -1, but stores every
        // value, -1 included.
        boolean shouldNotify = reason != lastReason
            && reason != -1;
        lastReason = reason;
        if (shouldNotify) {
            final Playable item = mediaItem;

            for (final PlaybackCallback callback : playbackCallbacks) {
                try {
                    callback.onReasonChanged(item, reason);
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
        }
    }

    @Override
    public long getBufferedPosition() {
        ensureInitialized();
        // Like the other position getters here, this builds the engine first, so after a release
        // it reads a new engine rather than the released one.
        return player.getBufferedPosition();
    }

    @Override
    public boolean hasNextMediaItem() {
        return player.hasNextMediaItem();
    }

    /**
     * Re-applies the current allow flag with a new suspend value; for example,
     * refreshPlayback(true) with playback allowed turns play-when-ready off.
     */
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
        // isIdleOrUnknownDuration and seekTo read the duration through this method.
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
    public void removeListener(Player.Listener listener) {
        player.removeListener(listener);
    }

    public void setPlaybackFlags(boolean allowPlayback, boolean suspend) {
        this.allowPlayback = allowPlayback;
        this.suspended = suspend;
        // Both fields are written before setPlayWhenReady() is called. The value passed is true only when
        // playback is allowed and not suspended.
        setPlayWhenReady(isPlaybackEnabled());
    }

    @Override
    public void seekToNext() {
        player.seekToNext();
    }

    /**
     * Select language track
     */
    public void selectAudioTrack(LockedTrackSelection audioCategory) {
        if (!isMappedTrackSelector()) {
            return;
        }

        DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;

        // No tracks: clear the selection
        int[] availableTracks = audioCategory.getSelectedIndices();
        // An empty selection drops both the type-3 overrides and every renderer selection
        // override, then returns.
        if (0 >= availableTracks.length) {
            DefaultTrackSelector.Parameters.Builder parametersBuilder = selector.buildUponParameters();
            parametersBuilder.clearOverridesOfType(3);
            parametersBuilder.clearSelectionOverrides();
            selector.setParameters(parametersBuilder);
            return;
        }

        // Specified
        int newLanguageIndex = availableTracks[0];
        // A locked selection with the dual-text selector goes to that selector's secondary track
        // and leaves the main parameters untouched.
        if (audioCategory.locked && isCustomTrackSelector()) {
            DualTextTrackSelector customSelector = (DualTextTrackSelector) selector;
            Tracks trackGroups = getCurrentTracks();
            List<Tracks.Group> groups = trackGroups.getGroups();
            androidx.media3.common.TrackGroup playingTrackGroupArray = null;
            // groupIndex is matched against the current group list, the list getAudioTracks built
            // it from; an index past the end leaves the selection unchanged.
            if (audioCategory.groupIndex < groups.size()) {
                playingTrackGroupArray = groups.get(audioCategory.groupIndex).getMediaTrackGroup();
            }
            // Update custom selection
            if (null != playingTrackGroupArray) {
                customSelector.trySetSecondaryTrack(playingTrackGroupArray, newLanguageIndex);
            }
            return;
        }

        // Set value to main selector
        String language = audioCategory.tracks[0].label;
        // Other selections enable type 3 and set the first listed track's label as the preferred
        // text language in the main selector parameters.
        DefaultTrackSelector.Parameters.Builder parametersBuilder = selector.buildUponParameters();
        parametersBuilder.setTrackTypeDisabled(3, false);
        parametersBuilder.setPreferredTextLanguage(language);
        selector.setParameters(parametersBuilder);
    }

    @Override
    public boolean isPlaying() {
        // Reads the engine directly; the Listener onPlay and onPause calls follow changes of this
        // value.
        return player.isPlaying();
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return player.getCurrentMediaItem();
    }

    /**
     * Keeps the current suspend state and changes only the allow flag, which then updates
     * play-when-ready.
     */
    public void setAllowPlayback(boolean allowPlayback) {
        setPlaybackFlags(allowPlayback, isSuspended());
    }

    @Override
    public void seekToDefaultPosition() {
        player.seekToDefaultPosition();
    }

    /**
     * Select video track
     */
    public void selectVideoTrack(BitrateTrackSelection videoCategory) {
        if (!isMappedTrackSelector()) {
            return;
        }

        DefaultTrackSelector selector = (DefaultTrackSelector) trackSelector;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();

        // The builder starts from the current parameters, so settings not changed here keep their
        // values.
        DefaultTrackSelector.Parameters.Builder parametersBuilder = selector.buildUponParameters();
        // The renderer is enabled on every call, even when the override is cleared below.
        parametersBuilder.setRendererDisabled(videoCategory.type, false);

        // Append video tracks
        androidx.media3.exoplayer.source.TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(videoCategory.type);
        // An empty index list clears the override for the renderer instead of building an override.
        if (videoCategory.getSelectedIndices().length > 0) {
            // Selected tracks override
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(videoCategory.groupIndex, videoCategory.getSelectedIndices());
            parametersBuilder.setSelectionOverride(videoCategory.type, trackGroups, override);
        } else {
            parametersBuilder.clearSelectionOverride(videoCategory.type, trackGroups);
        }

        // Set parameters to current selector
        selector.setParameters(parametersBuilder);
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        player.setVideoSurfaceView(surfaceView);
    }

    /**
     * setPlaybackFlags passes this value to setPlayWhenReady.
     */
    public boolean isPlaybackEnabled() {
        return isPlaybackAllowed() && !suspended;
    }

    @Override
    public void setMediaSource(androidx.media3.exoplayer.source.MediaSource smallMediaSource, long positionMs) {
        // Direct source setters bypass loadMediaItem, so mediaItem, the callbacks and the pending
        // load are left as they were.
        player.setMediaSource(smallMediaSource, positionMs);
    }

    @Override
    public boolean isCurrentMediaItemLive() {
        // isIdleOrUnknownDuration treats a live item as unknown duration through this call.
        return player.isCurrentMediaItemLive();
    }

    /**
     * Add analytics listener
     */
    @Override
    public void addAnalyticsListener(androidx.media3.exoplayer.analytics.AnalyticsListener listener) {
        // Like Player.Listener registrations, this attaches to the current engine only.
        player.addAnalyticsListener(listener);
    }

    @Override
    public void pause() {
        ensureInitialized();
        // Pauses by clearing the allow flag, which sets play-when-ready to false; startPlayback or
        // setAllowPlayback(true) resumes unless suspended.
        setAllowPlayback(false);
    }

    @Override
    public void play() {
        // Goes straight to the engine and leaves allowPlayback and suspended untouched, unlike
        // pause() and startPlayback().
        player.play();
    }

    @Override
    public void prepare() {
        player.prepare();
    }

    @Override
    public void clearMediaItems() {
        player.clearMediaItems();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Every change made through setPlaybackFlags reaches the engine through this call.
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public synchronized void release() {
        // Returning early makes a second release() do nothing until the wrapper is rebuilt.
        if (!initialized) {
            return;
        }

        // Cancel resolving media source task
        cancelPendingLoad();

        // Release position tracker listener
        positionTracker.release();

        // Clear callbacks and listeners
        playbackCallbacks.clear();
        // With the callback set already cleared, the position and Listener sets follow; all three
        // must be filled again after a rebuild.
        positionListeners.clear();
        listeners.clear();

        // Release forwarding listener
        if (null != forwardingListener) {
            // Only the registered outputs are dropped; the helper itself stays in use with the
            // same renderers factory after a rebuild, so addForwardingListener keeps working.
            forwardingListener.clear();
        }

        // Release player
        player.release();
        // ensureInitialized sees this and builds a new engine on the next call that goes through
        // it.
        initialized = false;
    }

    @Override
    public androidx.media3.common.Format getVideoFormat() {
        return player.getVideoFormat();
    }

    @Override
    public void seekTo(long positionMs) {
        ensureInitialized();
        // Bounds the target by 0 and, when it is known, the current duration before seeking.
        long duration = getDuration();
        // Example with duration 60000: 75000 seeks to 60000 and -500 to 0; with an unset duration
        // only the lower bound applies, so 75000 stays 75000.
        player.seekTo(androidx.media3.common.C.TIME_UNSET == duration
            ? Math.max(0, positionMs)
            : MathUtils.clamp(positionMs, 0, duration));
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
        // Called by loadMediaItem and by the forced finish in PositionChangeHandler; it does not
        // change the play flags.
        player.stop();
    }

    @Override
    public Tracks getCurrentTracks() {
        // getAudioTracks and selectAudioTrack both index this list, so a groupIndex stays
        // meaningful only while the list is unchanged.
        return player.getCurrentTracks();
    }

    @Override
    public boolean hasPreviousMediaItem() {
        return player.hasPreviousMediaItem();
    }

    @Override
    public androidx.media3.common.text.CueGroup getCurrentCues() {
        return player.getCurrentCues();
    }

    /**
     * Adds playback callback
     */
    public PlayerWrapper addCallback(PlaybackCallback callback) {
        playbackCallbacks.add(callback);
        return this;
    }

    @Override
    public int getPlaybackSuppressionReason() {
        return player.getPlaybackSuppressionReason();
    }

    /**
     * Adds listener, it's registered as forwarding handler
     */
    public PlayerWrapper addForwardingListener(androidx.media3.exoplayer.text.TextOutput listener) {
        // Has no effect when the renderers factory was neither of the two types checked in the
        // constructor.
        if (null != forwardingListener) {
            forwardingListener.add(listener);
        }
        return this;
    }

    @Override
    public boolean isCommandAvailable(int command) {
        return player.isCommandAvailable(command);
    }

    public PlayerWrapper addPositionListener(PositionListener listener) {
        positionListeners.add(listener);
        return this;
    }

    /**
     * Adds a listener told when the player fails to play.
     */
    public PlayerWrapper addPlayerListener(final app.player.AdPlayerListener.Listener listener) {
        // The anonymous listener is not kept, so this registration cannot be undone with
        // removeListener; it stays on the current engine until that engine is released.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                listener.onPlayerError(error);
            }
        });
        return this;
    }

    @Override
    public boolean isDeviceMuted() {
        return player.isDeviceMuted();
    }

    public void attachSurfaceView(SurfaceView surfaceView) {
        // Builds the engine first if needed, unlike setVideoSurfaceView, which uses whatever
        // engine is present.
        ensureInitialized();
        player.setVideoSurfaceView(surfaceView);
    }

    @Override
    public int getCurrentPeriodIndex() {
        return player.getCurrentPeriodIndex();
    }

    public void attachTextureView(TextureView textureView) {
        // Builds the engine first if needed, unlike setVideoTextureView.
        ensureInitialized();
        player.setVideoTextureView(textureView);
    }

    @Override
    public ExoPlaybackException getPlayerError() {
        return player.getPlayerError();
    }

    // The rest of the ExoPlayer interface goes straight to the wrapped player.

    @Override
    public androidx.media3.exoplayer.ExoPlayer.AudioComponent getAudioComponent() {
        return player.getAudioComponent();
    }

    @Override
    public androidx.media3.exoplayer.ExoPlayer.VideoComponent getVideoComponent() {
        return player.getVideoComponent();
    }

    @Override
    public androidx.media3.exoplayer.ExoPlayer.TextComponent getTextComponent() {
        return player.getTextComponent();
    }

    @Override
    public androidx.media3.exoplayer.ExoPlayer.DeviceComponent getDeviceComponent() {
        return player.getDeviceComponent();
    }

    @Override
    public void addAudioOffloadListener(androidx.media3.exoplayer.ExoPlayer.AudioOffloadListener listener) {
        player.addAudioOffloadListener(listener);
    }

    @Override
    public void removeAudioOffloadListener(androidx.media3.exoplayer.ExoPlayer.AudioOffloadListener listener) {
        player.removeAudioOffloadListener(listener);
    }

    @Override
    public androidx.media3.exoplayer.analytics.AnalyticsCollector getAnalyticsCollector() {
        return player.getAnalyticsCollector();
    }

    @Override
    public void removeAnalyticsListener(androidx.media3.exoplayer.analytics.AnalyticsListener listener) {
        player.removeAnalyticsListener(listener);
    }

    @Override
    public androidx.media3.exoplayer.Renderer getRenderer(int index) {
        return player.getRenderer(index);
    }

    @Override
    public androidx.media3.exoplayer.trackselection.TrackSelector getTrackSelector() {
        // Returns the engine's selector; the track helpers in this class use the trackSelector
        // field instead.
        return player.getTrackSelector();
    }

    @Override
    public androidx.media3.exoplayer.source.TrackGroupArray getCurrentTrackGroups() {
        return player.getCurrentTrackGroups();
    }

    @Override
    public androidx.media3.exoplayer.trackselection.TrackSelectionArray getCurrentTrackSelections() {
        return player.getCurrentTrackSelections();
    }

    @Override
    public android.os.Looper getPlaybackLooper() {
        return player.getPlaybackLooper();
    }

    @Override
    public androidx.media3.common.util.Clock getClock() {
        return player.getClock();
    }

    @Override
    public void setMediaSource(androidx.media3.exoplayer.source.MediaSource mediaSource) {
        player.setMediaSource(mediaSource);
    }

    @Override
    public void prepare(androidx.media3.exoplayer.source.MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        player.prepare(mediaSource, resetPosition, resetState);
    }

    @Override
    public void setMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> mediaSources) {
        player.setMediaSources(mediaSources);
    }

    @Override
    public void setMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> mediaSources, boolean resetPosition) {
        player.setMediaSources(mediaSources, resetPosition);
    }

    @Override
    public void setMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> mediaSources, int startMediaItemIndex, long startPositionMs) {
        player.setMediaSources(mediaSources, startMediaItemIndex, startPositionMs);
    }

    @Override
    public void addMediaSource(androidx.media3.exoplayer.source.MediaSource mediaSource) {
        player.addMediaSource(mediaSource);
    }

    @Override
    public void addMediaSource(int index, androidx.media3.exoplayer.source.MediaSource mediaSource) {
        player.addMediaSource(index, mediaSource);
    }

    @Override
    public void addMediaSources(java.util.List<androidx.media3.exoplayer.source.MediaSource> mediaSources) {
        player.addMediaSources(mediaSources);
    }

    @Override
    public void addMediaSources(int index, java.util.List<androidx.media3.exoplayer.source.MediaSource> mediaSources) {
        player.addMediaSources(index, mediaSources);
    }

    @Override
    public void setShuffleOrder(androidx.media3.exoplayer.source.ShuffleOrder shuffleOrder) {
        player.setShuffleOrder(shuffleOrder);
    }

    @Override
    public void setPreloadConfiguration(androidx.media3.exoplayer.ExoPlayer.PreloadConfiguration preloadConfiguration) {
        player.setPreloadConfiguration(preloadConfiguration);
    }

    @Override
    public androidx.media3.exoplayer.ExoPlayer.PreloadConfiguration getPreloadConfiguration() {
        return player.getPreloadConfiguration();
    }

    @Override
    public void replaceMediaItem(int index, androidx.media3.common.MediaItem mediaItem) {
        player.replaceMediaItem(index, mediaItem);
    }

    @Override
    public void replaceMediaItems(int fromIndex, int toIndex, java.util.List<androidx.media3.common.MediaItem> mediaItems) {
        player.replaceMediaItems(fromIndex, toIndex, mediaItems);
    }

    @Override
    public void setAudioSessionId(int audioSessionId) {
        player.setAudioSessionId(audioSessionId);
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public void setAuxEffectInfo(androidx.media3.common.AuxEffectInfo auxEffectInfo) {
        player.setAuxEffectInfo(auxEffectInfo);
    }

    @Override
    public void clearAuxEffectInfo() {
        player.clearAuxEffectInfo();
    }

    @Override
    public void setPreferredAudioDevice(android.media.AudioDeviceInfo audioDeviceInfo) {
        player.setPreferredAudioDevice(audioDeviceInfo);
    }

    @Override
    public void setSkipSilenceEnabled(boolean skipSilenceEnabled) {
        player.setSkipSilenceEnabled(skipSilenceEnabled);
    }

    @Override
    public boolean getSkipSilenceEnabled() {
        return player.getSkipSilenceEnabled();
    }

    @Override
    public void setVideoEffects(java.util.List<androidx.media3.common.Effect> videoEffects) {
        player.setVideoEffects(videoEffects);
    }

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        player.setVideoScalingMode(videoScalingMode);
    }

    @Override
    public int getVideoScalingMode() {
        return player.getVideoScalingMode();
    }

    @Override
    public void setVideoChangeFrameRateStrategy(int videoChangeFrameRateStrategy) {
        player.setVideoChangeFrameRateStrategy(videoChangeFrameRateStrategy);
    }

    @Override
    public int getVideoChangeFrameRateStrategy() {
        return player.getVideoChangeFrameRateStrategy();
    }

    @Override
    public void setVideoFrameMetadataListener(androidx.media3.exoplayer.video.VideoFrameMetadataListener listener) {
        player.setVideoFrameMetadataListener(listener);
    }

    @Override
    public void clearVideoFrameMetadataListener(androidx.media3.exoplayer.video.VideoFrameMetadataListener listener) {
        player.clearVideoFrameMetadataListener(listener);
    }

    @Override
    public void setCameraMotionListener(androidx.media3.exoplayer.video.spherical.CameraMotionListener listener) {
        player.setCameraMotionListener(listener);
    }

    @Override
    public void clearCameraMotionListener(androidx.media3.exoplayer.video.spherical.CameraMotionListener listener) {
        player.clearCameraMotionListener(listener);
    }

    @Override
    public androidx.media3.exoplayer.PlayerMessage createMessage(androidx.media3.exoplayer.PlayerMessage.Target target) {
        return player.createMessage(target);
    }

    @Override
    public void setSeekParameters(androidx.media3.exoplayer.SeekParameters seekParameters) {
        player.setSeekParameters(seekParameters);
    }

    @Override
    public androidx.media3.exoplayer.SeekParameters getSeekParameters() {
        return player.getSeekParameters();
    }

    @Override
    public void setForegroundMode(boolean foregroundMode) {
        player.setForegroundMode(foregroundMode);
    }

    @Override
    public void setPauseAtEndOfMediaItems(boolean pauseAtEndOfMediaItems) {
        player.setPauseAtEndOfMediaItems(pauseAtEndOfMediaItems);
    }

    @Override
    public boolean getPauseAtEndOfMediaItems() {
        return player.getPauseAtEndOfMediaItems();
    }

    @Override
    public androidx.media3.common.Format getAudioFormat() {
        return player.getAudioFormat();
    }

    @Override
    public androidx.media3.exoplayer.DecoderCounters getAudioDecoderCounters() {
        return player.getAudioDecoderCounters();
    }

    @Override
    public androidx.media3.exoplayer.DecoderCounters getVideoDecoderCounters() {
        return player.getVideoDecoderCounters();
    }

    @Override
    public void setHandleAudioBecomingNoisy(boolean handleAudioBecomingNoisy) {
        player.setHandleAudioBecomingNoisy(handleAudioBecomingNoisy);
    }

    @Override
    public void setWakeMode(int wakeMode) {
        player.setWakeMode(wakeMode);
    }

    @Override
    public void setPriority(int priority) {
        player.setPriority(priority);
    }

    @Override
    public void setPriorityTaskManager(androidx.media3.common.PriorityTaskManager priorityTaskManager) {
        player.setPriorityTaskManager(priorityTaskManager);
    }

    @Override
    public boolean isSleepingForOffload() {
        return player.isSleepingForOffload();
    }

    @Override
    public boolean isTunnelingEnabled() {
        return player.isTunnelingEnabled();
    }

    @Override
    public boolean isReleased() {
        // True after release() until a call through ensureInitialized builds a new engine.
        return player.isReleased();
    }

    /**
     * MediaItems set here are turned into sources by the HTTP-backed media source factory built in
     * initPlayer.
     */
    @Override
    public void setMediaItems(java.util.List<androidx.media3.common.MediaItem> mediaItems) {
        player.setMediaItems(mediaItems);
    }

    @Override
    public void setMediaItems(java.util.List<androidx.media3.common.MediaItem> mediaItems, boolean resetPosition) {
        player.setMediaItems(mediaItems, resetPosition);
    }

    @Override
    public void setMediaItems(java.util.List<androidx.media3.common.MediaItem> mediaItems, int startIndex, long startPositionMs) {
        player.setMediaItems(mediaItems, startIndex, startPositionMs);
    }

    @Override
    public void setMediaItem(androidx.media3.common.MediaItem mediaItem) {
        player.setMediaItem(mediaItem);
    }

    @Override
    public void setMediaItem(androidx.media3.common.MediaItem mediaItem, long startPositionMs) {
        player.setMediaItem(mediaItem, startPositionMs);
    }

    @Override
    public void setMediaItem(androidx.media3.common.MediaItem mediaItem, boolean resetPosition) {
        player.setMediaItem(mediaItem, resetPosition);
    }

    @Override
    public void addMediaItem(androidx.media3.common.MediaItem mediaItem) {
        player.addMediaItem(mediaItem);
    }

    @Override
    public void addMediaItem(int index, androidx.media3.common.MediaItem mediaItem) {
        player.addMediaItem(index, mediaItem);
    }

    @Override
    public void addMediaItems(java.util.List<androidx.media3.common.MediaItem> mediaItems) {
        player.addMediaItems(mediaItems);
    }

    @Override
    public void addMediaItems(int index, java.util.List<androidx.media3.common.MediaItem> mediaItems) {
        player.addMediaItems(index, mediaItems);
    }

    @Override
    public void moveMediaItem(int currentIndex, int newIndex) {
        player.moveMediaItem(currentIndex, newIndex);
    }

    @Override
    public void moveMediaItems(int fromIndex, int toIndex, int newIndex) {
        player.moveMediaItems(fromIndex, toIndex, newIndex);
    }

    @Override
    public void removeMediaItem(int index) {
        player.removeMediaItem(index);
    }

    @Override
    public void removeMediaItems(int fromIndex, int toIndex) {
        player.removeMediaItems(fromIndex, toIndex);
    }

    @Override
    public boolean canAdvertiseSession() {
        return player.canAdvertiseSession();
    }

    @Override
    public androidx.media3.common.Player.Commands getAvailableCommands() {
        return player.getAvailableCommands();
    }

    @Override
    public void seekToDefaultPosition(int mediaItemIndex) {
        player.seekToDefaultPosition(mediaItemIndex);
    }

    @Override
    public long getSeekBackIncrement() {
        return player.getSeekBackIncrement();
    }

    @Override
    public long getSeekForwardIncrement() {
        return player.getSeekForwardIncrement();
    }

    @Override
    public void seekToPreviousWindow() {
        player.seekToPreviousWindow();
    }

    @Override
    public void seekToPreviousMediaItem() {
        player.seekToPreviousMediaItem();
    }

    @Override
    public long getMaxSeekToPreviousPosition() {
        return player.getMaxSeekToPreviousPosition();
    }

    @Override
    public boolean hasNext() {
        return player.hasNext();
    }

    @Override
    public boolean hasNextWindow() {
        return player.hasNextWindow();
    }

    @Override
    public void next() {
        player.next();
    }

    @Override
    public void seekToNextWindow() {
        player.seekToNextWindow();
    }

    @Override
    public void seekToNextMediaItem() {
        player.seekToNextMediaItem();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // getSpeed reads the resulting speed back through getPlaybackParameters.
        player.setPlaybackSpeed(speed);
    }

    @Override
    public androidx.media3.common.MediaMetadata getMediaMetadata() {
        return player.getMediaMetadata();
    }

    @Override
    public androidx.media3.common.MediaMetadata getPlaylistMetadata() {
        return player.getPlaylistMetadata();
    }

    @Override
    public void setPlaylistMetadata(androidx.media3.common.MediaMetadata mediaMetadata) {
        player.setPlaylistMetadata(mediaMetadata);
    }

    @Override
    public java.lang.Object getCurrentManifest() {
        return player.getCurrentManifest();
    }

    @Override
    public int getCurrentWindowIndex() {
        return player.getCurrentWindowIndex();
    }

    @Override
    public int getNextWindowIndex() {
        return player.getNextWindowIndex();
    }

    @Override
    public int getNextMediaItemIndex() {
        return player.getNextMediaItemIndex();
    }

    @Override
    public int getPreviousWindowIndex() {
        return player.getPreviousWindowIndex();
    }

    @Override
    public int getPreviousMediaItemIndex() {
        return player.getPreviousMediaItemIndex();
    }

    @Override
    public androidx.media3.common.MediaItem getMediaItemAt(int index) {
        return player.getMediaItemAt(index);
    }

    @Override
    public boolean isCurrentWindowDynamic() {
        return player.isCurrentWindowDynamic();
    }

    @Override
    public boolean isCurrentWindowLive() {
        return player.isCurrentWindowLive();
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        return player.isCurrentWindowSeekable();
    }

    @Override
    public int getCurrentAdGroupIndex() {
        return player.getCurrentAdGroupIndex();
    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return player.getCurrentAdIndexInAdGroup();
    }

    @Override
    public void clearVideoSurface() {
        player.clearVideoSurface();
    }

    @Override
    public void clearVideoSurface(android.view.Surface surface) {
        player.clearVideoSurface(surface);
    }

    @Override
    public void setVideoSurface(android.view.Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setVideoSurfaceHolder(android.view.SurfaceHolder surfaceHolder) {
        player.setVideoSurfaceHolder(surfaceHolder);
    }

    @Override
    public void clearVideoSurfaceHolder(android.view.SurfaceHolder surfaceHolder) {
        player.clearVideoSurfaceHolder(surfaceHolder);
    }

    @Override
    public androidx.media3.common.util.Size getSurfaceSize() {
        return player.getSurfaceSize();
    }

    @Override
    public androidx.media3.common.DeviceInfo getDeviceInfo() {
        return player.getDeviceInfo();
    }

    @Override
    public int getDeviceVolume() {
        return player.getDeviceVolume();
    }

    @Override
    public void setDeviceVolume(int volume) {
        player.setDeviceVolume(volume);
    }

    @Override
    public void setDeviceVolume(int volume, int flags) {
        player.setDeviceVolume(volume, flags);
    }

    @Override
    public void increaseDeviceVolume() {
        player.increaseDeviceVolume();
    }

    @Override
    public void increaseDeviceVolume(int flags) {
        player.increaseDeviceVolume(flags);
    }

    @Override
    public void decreaseDeviceVolume() {
        player.decreaseDeviceVolume();
    }

    @Override
    public void decreaseDeviceVolume(int flags) {
        player.decreaseDeviceVolume(flags);
    }

    @Override
    public void setDeviceMuted(boolean muted) {
        player.setDeviceMuted(muted);
    }

    @Override
    public void setDeviceMuted(boolean muted, int flags) {
        player.setDeviceMuted(muted, flags);
    }

    @Override
    public void setAudioAttributes(androidx.media3.common.AudioAttributes audioAttributes, boolean handleAudioFocus) {
        player.setAudioAttributes(audioAttributes, handleAudioFocus);
    }

    @Override
    public void setMediaSource(androidx.media3.exoplayer.source.MediaSource mediaSource, boolean resetPosition) {
        player.setMediaSource(mediaSource, resetPosition);
    }

    /**
     * Every method here is called inside a try that logs the exception, so one failing callback
     * does not stop the others.
     */
    public interface PlaybackCallback {
        /**
         * On loading a new media item
         */
        public void onLoadStarted(Playable item);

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
        public void onFirstPlaybackState(Playable item);

        /**
         * On playing finished
         */
        public void onEnded(Playable item);

        /**
         * On playing context changed
         */
        public void onReasonChanged(Playable item, int reason);
    }

    /**
     * onPlay, onPause and onTimelineChanged are called outside any try block, while onPrepared,
     * onBuffering and onComplete are caught and logged per listener.
     */
    public interface Listener {
        /**
         * The item started or resumed playing
         */
        void onPlay(Playable playable);

        /**
         * The item stopped playing
         */
        void onPause(Playable playable);

        /**
         * The item is prepared and ready to play
         */
        void onPrepared(Playable playable);

        /**
         * The item is buffering
         */
        void onBuffering(Playable playable);

        /**
         * The item played to its end
         */
        void onComplete(Playable playable);

        /**
         * The timeline changed, with the player's change reason
         */
        void onTimelineChanged(Playable playable, int timelineType);
    }

    /**
     * Called on the Android main thread by PositionChangeHandler, only while the wrapper is
     * initialized.
     */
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
    private static final class ForwardingListener implements androidx.media3.exoplayer.text.TextOutput {
        /**
         * Dispatch iterates over a snapshot of this set, and adding the same output twice keeps a
         * single entry.
         */
        private final CopyOnWriteArraySet<androidx.media3.exoplayer.text.TextOutput> listeners = new CopyOnWriteArraySet<>();

        void add(androidx.media3.exoplayer.text.TextOutput listener) {
            listeners.add(listener);
        }

        void clear() {
            listeners.clear();
        }

        @Override
        public void onCues(androidx.media3.common.text.CueGroup payload) {
            // Each output's exception is swallowed, so the remaining outputs still receive the
            // cues.
            for (final androidx.media3.exoplayer.text.TextOutput listener : listeners) {
                try {
                    listener.onCues(payload);
                } catch (Exception ignore) {
                }
            }
        }
    }
}
