/*
 * Plays a video inside a RelativeLayout that stacks, from bottom to top, the player's video view,
 * a gesture feedback overlay, a fading controller panel and a loading cover, with playback handed
 * to a PlayerHolder built around one MediaPlayer. loadVideo stores the source and passes it to a
 * handler on a background thread, while the HTTP resolvers turn a YouTube key or live page into a
 * playable URL and pass it to setVideoPlayNormal. MediaPlayer callbacks, touch gestures and the
 * main-thread handleMessage switch share the isRendering, isPaused and isLoading flags and the
 * 0..1000 seek bar scale. The host Activity, which must be this view's Context, has to forward
 * onPause, onResume and onDestroy.
 */
package com.welsavo.library.chocomedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import com.google.android.material.snackbar.Snackbar;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.welsavo.library.chocomedia.a.JsonPostClient;
import com.welsavo.library.chocomedia.b.ResolutionLevels;
import com.welsavo.library.chocomedia.b.ResolutionSelector;
import com.welsavo.library.chocomedia.b.YoutubeConfig;
import com.welsavo.library.chocomedia.c.ControllerViewStatusListener;
import com.welsavo.library.chocomedia.c.GaCallbackListener;
import com.welsavo.library.chocomedia.c.LoadingEventListener;
import com.welsavo.library.chocomedia.c.PlayPauseEventListener;
import com.welsavo.library.chocomedia.c.RetryEventListener;
import com.welsavo.library.chocomedia.c.ScreenChangeListener;
import com.welsavo.library.chocomedia.d.VideoErrorListener;
import com.welsavo.library.chocomedia.e.YoutubeApi;
import com.welsavo.library.chocomedia.f.VideoSource;
import com.welsavo.library.chocomedia.g.PackDataEncoder;
import com.welsavo.library.chocomedia.g.YoutubeUrlBuilder;
import com.welsavo.library.chocomedia.view.ControllerViewHolder;
import com.welsavo.library.chocomedia.view.DefaultControllerView;
import com.welsavo.library.chocomedia.view.LoadingView;
import com.welsavo.library.chocomedia.view.RemindView;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自訂的 VideoView.
 */
public class ChocoVideoBaseControllerView extends RelativeLayout
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, Handler.Callback, SeekBar.OnSeekBarChangeListener {

    static final String TAG = ChocoVideoBaseControllerView.class.getSimpleName();

    // UI Variables.
    ControllerViewHolder controllerView;
    /**
     * Optional outside listener for seek bar events; the controller bar's own listener and this
     * class's SeekBar callbacks forward to it only when it is non-null, after doing their own
     * work.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Receives onPlay and onPause from togglePlayPause and an extra onPlay on every seekTo; it
     * stays null until setOnPlayPauseEventListener is called, which stores an empty implementation
     * when given null.
     */
    protected PlayPauseEventListener playPauseListener;
    protected ScreenChangeListener screenChangeListener;
    protected LoadingEventListener loadingEventListener;
    protected ControllerViewStatusListener controllerStatusListener;
    protected GaCallbackListener gaCallbackListener;
    protected RetryEventListener retryListener;
    /**
     * Cover added last in init, so it is drawn above everything else; its children switch between
     * the poster page with a play button, the text-and-progress page and a bare spinner.
     */
    LoadingView loadingView;
    /**
     * Holds the current controller layout as its only child; it starts GONE and is shown and
     * hidden through fadeIn and fadeOut.
     */
    private FrameLayout controllerContainer;
    /**
     * Feedback overlay for gestures: a brightness arc, a volume arc on a 0..100 scale and a time
     * box used while swiping to seek.
     */
    private RemindView remindView;

    // Video Primary Fields
    List<VideoSource> videoSources = new ArrayList<>();
    private boolean isLandscape = false;
    /**
     * Summed from onBufferingUpdate while rendering, set to 0 by loadVideo and at buffering start,
     * and added to the seek bar progress to give the secondary progress.
     */
    int bufferPercentage = 0;
    /**
     * Source of the current load; a YouTube resolution plays its result only while its key still
     * equals this field.
     */
    String videoUrl = null;
    String streamType = null;
    String videoId = null;
    String posterUrl = null;
    /**
     * Playable URL resolved for the current source, null from loadVideo until resolution succeeds;
     * the prepare page's play button replays it without resolving again.
     */
    String parsedUrl = null;

    // Handlers
    Handler uiHandler;
    /**
     * Bound to its own HandlerThread so source resolution and prefetching stay off the main
     * thread; uiHandler above uses the main looper with handleMessage as its callback, so UI work
     * asked for from player or HTTP threads runs on the main thread.
     */
    private Handler parseHandler;
    /**
     * Message codes for handleMessage; they share one what namespace on uiHandler, so every value
     * must stay distinct.
     */
    private static final int UI_MSG_REFRESH = 10;
    private static final int UI_MSG_UPDATE_SEEKBAR = 11;
    private static final int UI_MSG_UPDATE_LOADING_PROGRESS_BAR = 12;
    private static final int UI_PREPARE_LOADING_VIEW_PAGE = 3;
    private static final int UI_MSG_LOADING_VIEW_PAGE = 4;
    private static final int UI_DONE_LOADING_VIEW_PAGE = 5;
    private static final int UI_DONE_LOADING_VIEW_PLAYER = 6;
    private static final int UI_MSG_BUFFER_LOADING_VIEW = 8;
    /**
     * Each public alert code shows a Snackbar and then falls back to the prepare page.
     */
    public static final int UI_ALERT_TOAST_DATA_ERROR = 1;
    public static final int UI_ALERT_LIVE_WAITING = 7;
    public static final int UI_ALERT_TIMEOUT = 2;

    // Video Secondary Fields
    private long lastPosition;
    /**
     * Together with noPlayCount this detects a stall: each updateSeekBar call while playing either
     * records a new position and resets the count or adds one, and a count above 15 makes the
     * progress loop reload the source.
     */
    private long lastRecordPosition = 0;
    private int noPlayCount = 0;
    /**
     * End of the buffered span on the seek bar's 0..1000 scale, computed as progress plus
     * bufferPercentage; progress 400 with 150 buffered gives 550.
     */
    int secondaryProgress = 0;
    private boolean controllerVisible;
    private int maxVolume;
    private int currentVolume;
    private String networkType = "";
    /**
     * Time of ACTION_DOWN; a gesture is a tap when ACTION_UP comes less than 200 ms later with
     * fewer than 10 moves.
     */
    private long touchDownTime;
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * Position of the previous event, so vertical steps and horizontal direction compare each move
     * with the one before rather than with the down point.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * Moves in the current gesture, reset at ACTION_UP; the first 14 only measure touchAngle and
     * later ones act on it.
     */
    private int moveCount = 0;
    /**
     * Decided at ACTION_DOWN by comparing X with half the video view width: the left half drives
     * brightness and the right half drives volume.
     */
    private boolean isLeftSide = true;
    /**
     * Absolute angle in degrees, 0..180, of the offset from the down point; below 45 or above 135
     * counts as horizontal, anything between as vertical.
     */
    private double touchAngle = 0;
    /**
     * When false, MOVE events are ignored and ACTION_UP does no swipe handling, but taps still
     * toggle the controller.
     */
    private boolean isNeedGesture = true;
    /**
     * Consecutive moves in one horizontal direction; each count resets the other, so a reversal
     * restarts the speed-up in onTouchEvent.
     */
    private int swipeRightCount = 0;
    private int swipeLeftCount = 0;
    /**
     * True while the user drags the bar or swipes horizontally; it keeps the once-per-second seek
     * bar loop from rescheduling.
     */
    boolean isSeeking;
    /**
     * Bar value built up by a horizontal swipe, seeded from the bar at ACTION_DOWN and clamped to
     * 0..1000 by seekStep.
     */
    private int seekProgress;
    /**
     * Lets onWatchedThreeMinutes fire once per rendering start; it is set back to true when the
     * first frame renders.
     */
    private boolean gaReportPending = true;
    /**
     * Wall-clock time of the last first frame; updateSeekBar compares the current time against it
     * with a 180000 ms threshold.
     */
    private long renderStartTime;

    // MediaPlayer
    private PlayerHolder playerHolder;
    /**
     * Host listeners set through the setters below; this class registers itself on the MediaPlayer
     * and forwards to them after its own handling.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * Called from onInfo when the first frame renders, not from onPrepared.
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private VideoErrorListener errorListener;
    private AudioManager audioManager;

    // States
    protected boolean isRendering = false;
    /**
     * Set by onPause and cleared by onResume; while it is set, setVideoPlayNormal only shows the
     * prepare page instead of starting playback.
     */
    protected boolean isPaused = false;
    /**
     * Set once by onDestroy and never cleared, so player queries return their defaults after
     * teardown.
     */
    protected boolean isDestroyed = false;
    /**
     * True while any loading cover mode is shown; only hideLoadingView clears it.
     */
    protected boolean isLoading = false;

    // For network flow
    private ConnectionClassManager connectionManager;
    /**
     * Read by selectVideoByNetwork to choose a resolution level; it starts at EXCELLENT, which
     * maps to level 0.
     */
    private ConnectionQuality connectionQuality = ConnectionQuality.EXCELLENT;

    public ChocoVideoBaseControllerView(Context context) {
        this(context, null);
    }

    public ChocoVideoBaseControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs once per instance; init casts the Context
     * to Activity, so the view must be created with an Activity context.
     */
    public ChocoVideoBaseControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Order matters: the player must exist before its video view is added, child order sets
     * drawing order with the loading cover on top, and the controller container must exist before
     * a controller is installed into it.
     */
    @SuppressWarnings("deprecation")
    public void init() {
        // Cellular generation name at construction time; hasNetworkConnection refreshes it before
        // a retry is reported.
        networkType = getNetworkTypeName(getContext());
        initVolumeAndBrightness();
        initHandlers();
        initPlayer();
        initControllerContainer();
        initLoadingView();
        initRemindView();

        addView(playerHolder.getVideoView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(remindView);
        addView(controllerContainer);
        addView(loadingView);

        // Installs the default controller so controllerView is non-null from construction on; many
        // methods dereference it without a check.
        setCustomControllerView(new DefaultControllerView(getContext()).getDefalultStaticNativeViewHolder());

        connectionManager = ConnectionClassManager.getInstance();
    }

    /**
     * Reads the music stream's maximum and current level, which set the scale of the volume arc,
     * and writes a screenBrightness value into the Activity window attributes.
     */
    private void initVolumeAndBrightness() {
        //Init volume and current volume value.
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        //Init brightness value.
        WindowManager.LayoutParams lp = ((Activity)getContext()).getWindow().getAttributes();
        lp.screenBrightness = 50.0f;
        ((Activity)getContext()).getWindow().setAttributes(lp);
    }

    /**
     * The thread is started before getLooper is called, since its looper exists only once the
     * thread runs; parse messages then run one at a time on that thread.
     */
    private void initHandlers() {
        HandlerThread handlerThread = new HandlerThread("videoParseHandlerThread");
        handlerThread.start();
        parseHandler = new VideoParseHandler(handlerThread.getLooper(), this);
        uiHandler = new Handler(Looper.getMainLooper(), this);
    }

    private void initPlayer() {
        // The MediaPlayer arrives with this view already registered for prepared, error,
        // completion and buffering callbacks.
        playerHolder = new PlayerHolderBuilder(getContext())
                .setMediaPlayer(getInitDefaultMediaPlayer())
                .build();
    }

    private void initControllerContainer() {
        controllerContainer = new FrameLayout(getContext());
        controllerContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        controllerContainer.setVisibility(GONE);
    }

    private void initLoadingView() {
        loadingView = new LoadingView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(lp);
    }

    private void initRemindView() {
        remindView = new RemindView(getContext());
        // Converts device volume steps to the 0..100 arc: a maximum of 15 and a current level of 6
        // give 6*100/15 = 40.
        remindView.getArcProgressVoice().setMax(100);
        remindView.getArcProgressVoice().setProgress(currentVolume * 100 / maxVolume);
    }

    /**
     * Attaches listeners to the current holder's widgets; setCustomControllerView calls it after
     * every swap. Setting max to 1000 fixes the 0..1000 scale that every position conversion in
     * this class assumes.
     */
    @SuppressWarnings("deprecation")
    private void bindControllerListeners() {
        controllerView.seekBar.setMax(1000);

        controllerView.orientationButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggleOrientation();
            }
        });

        controllerView.pauseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        controllerView.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long duration = getDuration();
                // Maps the bar value to milliseconds in long arithmetic: duration 240000 ms at
                // progress 250 gives 60000 ms, shown as 01:00. While dragging only the label
                // moves.
                long newposition = (duration * progress) / 1000L;

                Log.e("test", formatTime((int) newposition));
                controllerView.timeCurrentText.setText(formatTime((int) newposition));

                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
                // Stops the refresh loop so it does not move the thumb under the finger; the
                // updateSeekBar call on release redraws once.
                uiHandler.removeMessages(UI_MSG_UPDATE_SEEKBAR);

                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(seekBar);
                }
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
                long duration = getDuration();
                Log.e(TAG, "seekBar.getProgress()" + seekBar.getProgress());
                long newposition = (duration * seekBar.getProgress()) / 1000L;
                // The player seeks only on release, to the position computed from the final bar
                // value.
                seekTo((int) newposition);

                // Keeps the part of the buffered span that lies past the new thumb: secondary 700
                // and a release at 500 leave bufferPercentage at 200; when released beyond the
                // buffered end, the old value stays.
                if (secondaryProgress >= seekBar.getProgress()) {
                    bufferPercentage = secondaryProgress - seekBar.getProgress();
                }

                updateSeekBar();

                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public View getLoadingView() {
        return loadingView;
    }

    /**
     * Begins a new load: pauses, marks the view as not rendering so position queries return 0,
     * stores the source and clears parsedUrl, then shows the loading cover and hands the URL to
     * the parse thread. The stall loop calls it to reload the same source.
     */
    public void loadVideo(String videoUrl, String posterUrl, String videoId, String streamType) {
        Log.e(TAG, "videoUrl" + videoUrl);
        bufferPercentage = 0;

        if (isPlaying()) {
            pausePlayback();
        }

        isRendering = false;

        // Only when a source was already set is a prefetch call for the field posted to the parse
        // thread.
        if (this.videoUrl != null) {
            parseHandler.post(new Runnable() {
                @Override
                public void run() {
                    YoutubeApi.prefetch(ChocoVideoBaseControllerView.this.videoUrl);
                }
            });
        }

        this.videoUrl = videoUrl;
        this.streamType = streamType;
        this.videoId = videoId;
        this.posterUrl = posterUrl;
        this.parsedUrl = null;

        // Carries the URL in the data bundle under video_url and the stream type in obj; what
        // stays at its default of 0.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("video_url", videoUrl);
        message.setData(bundle);
        message.obj = streamType;

        // Sent before the parse message, so the cover is requested before resolution begins.
        uiHandler.sendEmptyMessage(UI_MSG_LOADING_VIEW_PAGE);
        parseHandler.sendMessage(message);
    }

    /**
     * End point of every resolution path and of the play button. While paused in the background it
     * only shows the prepare page, whose play button starts playback later; otherwise it stops
     * current playback and plays the URL, and a null URL shows the data-error alert. It also runs
     * on HTTP callback threads, so UI changes here go through uiHandler.
     */
    public void setVideoPlayNormal(String url) {
        if (isPaused) {
            uiHandler.sendEmptyMessage(UI_PREPARE_LOADING_VIEW_PAGE);
        } else {
            if (isPlaying()) {
                pausePlayback();
                stopPlayback();
            }

            if (url == null) {
                uiHandler.sendEmptyMessage(UI_ALERT_TOAST_DATA_ERROR);
            } else {
                playerHolder.playUrl(url);
            }
        }
    }

    public void setmIsLandscape(boolean isLandscape) {
      this.isLandscape = isLandscape;
    }

    /**
     * Chooses the new orientation from the isLandscape flag, not from the current configuration,
     * forces it on the Activity and tells screenChangeListener.
     */
    public void toggleOrientation() {
        int currentOrientation = getContext().getResources().getConfiguration().orientation;

        if (isLandscape()) {
            ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLandscape = false;

            if (screenChangeListener != null) {
                screenChangeListener.onPortrait();
            }
        } else {
            //現在是portrait
            ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLandscape = true;

            if (screenChangeListener != null) {
                screenChangeListener.onLandscape();
            }
        }

        // After 1000ms, release the orientation lock if auto-rotate is enabled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // ACCELEROMETER_ROTATION reads 0 when auto-rotate is off, and then the forced
                // orientation is kept.
                if (getContext() != null && Settings.System.getInt(getContext().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) != 0) {
                    ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }, 1000);
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setIsNeedGesture(Boolean isNeedGesture) {
        this.isNeedGesture = isNeedGesture;
    }

    /**
     * Applies a brightness step only when the arc stays within 0..max; a step that would overshoot
     * is dropped whole, not clamped. An arc of 40 plus a 12 pixel upward move gives 52 and a
     * window brightness of 0.52.
     */
    private void setProgressLight(int count) {
        int maxState = remindView.getArcProgressLight().getMax();
        int defalutState = remindView.getArcProgressLight().getProgress();

        //Increase new state equal or lower than maximum state and decrease new state equal or higher than zero.
        if ((defalutState + count <= maxState) && (defalutState + count >= 0)) {
            remindView.getArcProgressLight().setProgress(defalutState + count);
            int newStatus = remindView.getArcProgressLight().getProgress();
            WindowManager.LayoutParams lp = ((Activity)getContext()).getWindow().getAttributes();
            lp.screenBrightness = newStatus / 100.0f;
            ((Activity)getContext()).getWindow().setAttributes(lp);
        }
    }

    /**
     * Uses the same range rule on the volume arc, then maps the arc back to device steps, changing
     * the volume only when the arc is at least one step width away from the current level. With
     * arc max 100 and 15 steps the width is 100/15 = 6; current volume 6 maps to 40, an arc of 52
     * differs by 12, so the volume becomes 52*15/100 = 7.
     */
    private void setProgressVoice(int count) {
        int maxState = remindView.getArcProgressVoice().getMax();
        int defalutState = remindView.getArcProgressVoice().getProgress();

        //Increase new state equal or lower than maximum state and decrease new state equal or higher than zero.
        if ((defalutState + count <= maxState) && (defalutState + count >= 0)) {
            remindView.getArcProgressVoice().setProgress(defalutState + count);
            int newStatus = remindView.getArcProgressVoice().getProgress();

            if (Math.abs(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * maxState / maxVolume - newStatus) >=
                    (maxState / maxVolume)) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newStatus * maxVolume / maxState, 0);
            }
        }
    }

    /**
     * Adds count to seekProgress, clamped to 0..1000, and previews the time on the overlay and the
     * bar without seeking; with isClear it seeks to the bar's value and shows the controller.
     * Duration 600000 ms and seekProgress 497 plus 3 give 500, previewed as 05:00.
     */
    private void seekStep(int count, Boolean isClear) {
        long duration = getDuration();

        if (seekProgress + count > 1000) {
            seekProgress = 1000;
        } else if (seekProgress + count < 0) {
            seekProgress = 0;
        } else {
            seekProgress = seekProgress + count;
        }

        long newPosition = (duration * seekProgress) / 1000L;

        if (isClear) {
            // ACTION_UP calls this with count 0, so it seeks to the value the swipe previewed on
            // the bar.
            seekTo((int) ((duration * controllerView.seekBar.getProgress()) / 1000L));
            showController(3000);
        } else if ((seekProgress >= 0) && (seekProgress <= 1000)) {
            remindView.getTextViewCurrentTime().setText(formatTime((int) newPosition));
            remindView.getTextViewEndTime().setText(formatTime((int) duration));
            controllerView.seekBar.setProgress(seekProgress);
            Log.e(TAG, "setForWard=" + seekProgress);
        }
    }

    /**
     * Swaps the controller layout: the holder's view is detached from any earlier parent, becomes
     * the only child of controllerContainer, the container is hidden, and listeners are rebound to
     * the new widgets.
     */
    public void setCustomControllerView(ControllerViewHolder customControllerView) {
        if (this.controllerView != null) {
            controllerContainer.removeView(customControllerView.view);
        }

        controllerContainer.removeAllViews();

        if (customControllerView.view.getParent() != null) {
            ((ViewGroup)customControllerView.view.getParent()).removeView(customControllerView.view);
        }

        controllerContainer.addView(customControllerView.view);
        controllerContainer.setVisibility(GONE);
        this.controllerView = customControllerView;
        bindControllerListeners();
    }

    /**
     * Does nothing before the first frame has rendered; otherwise it posts showControllerNow, so
     * it can be called from any thread.
     */
    public void showController(final int timeout) {
        Log.d(TAG, "showController");

        if (isRendering) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showControllerNow(timeout);
                }
            });
        }
    }

    /**
     * Fades the panel in, redraws the bar and starts the seek bar loop. A non-zero timeout
     * replaces any pending auto-hide with one after timeout ms, while 0 leaves an earlier
     * auto-hide in place.
     */
    final void showControllerNow(int timeout) {
        if (controllerStatusListener != null) {
            controllerStatusListener.onControllerShown();
        }
        fadeIn(controllerContainer);
        updateSeekBar();
        controllerVisible = true;
        uiHandler.sendEmptyMessage(UI_MSG_UPDATE_SEEKBAR);

        Message message = uiHandler.obtainMessage(UI_MSG_REFRESH);

        if (timeout != 0) {
            uiHandler.removeMessages(UI_MSG_REFRESH);
            uiHandler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * The isPlaying check runs when the posted runnable runs on the main thread, so a paused video
     * keeps its controller.
     */
    public void hideControllerIfPlaying() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed && isPlaying()) {
                    hideControllerSafely();
                }
            }
        });
    }

    public void hideControllerNow() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                hideControllerSafely();
            }
        });
    }

    /**
     * Exceptions from hiding are logged and dropped, and controllerVisible is cleared either way
     * so the seek bar loop stops rescheduling.
     */
    final void hideControllerSafely() {
        try {
            hideController();
            uiHandler.removeMessages(UI_MSG_UPDATE_SEEKBAR);
        } catch (IllegalArgumentException ex) {
            Log.d("debug", "hide");
        } catch (IllegalStateException ex) {
            Log.d("debug", "hide");
        }

        controllerVisible = false;
    }

    /**
     * Hides the panel and all three gesture feedback widgets together, and tells
     * controllerStatusListener when one is set.
     */
    public void hideController() {
        Log.d(TAG, "hideController");
        if (controllerStatusListener != null) {
            controllerStatusListener.onControllerHidden();
        }
        fadeOut(controllerContainer);
        fadeOut(remindView.getLinearLayoutTimeBox());
        fadeOut(remindView.getArcProgressVoice());
        fadeOut(remindView.getArcProgressLight());
    }

    /**
     * Turns milliseconds into mm:ss, switching to h:mm:ss from one hour on: 3725000 ms gives
     * 1:02:05 and 65000 ms gives 01:05.
     */
    public String formatTime(long timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        long totalSeconds = timeMs / 1000;

        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);

        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Pausing shows the controller for 3 s; resuming notifies gaCallbackListener and
     * playPauseListener, starts playback and hides the controller if the video is playing by then.
     */
    final void togglePlayPause() {
        if (isPlaying()) {
            if (controllerView.hasPlayButton) {
                controllerView.pauseButton.setImageResource(android.R.drawable.ic_media_pause);
            }

            if (playPauseListener != null) {
                playPauseListener.onPause();
            }

            pausePlayback();
            // 停住時操控面板不可關閉.
            showController(3000);
        } else {
            // GA追蹤 按下繼續播放的次數
            if (gaCallbackListener != null) {
                gaCallbackListener.onResumePlayClicked();
            }

            if (controllerView.hasPlayButton) {
                controllerView.pauseButton.setImageResource(android.R.drawable.ic_media_play);
            }

            if (playPauseListener != null) {
                playPauseListener.onPlay();
            }

            startPlayback();
            hideControllerIfPlaying();
        }
    }

    /**
     * Redraws the bar, time labels and secondary progress from the player and returns the position
     * in ms, or 0 when either value is -1. It also feeds the stall counter and fires the
     * three-minute callback, so calling it more often makes the stall count grow faster.
     */
    final int updateSeekBar() {
        long position = getCurrentPosition();
        long duration = getDuration();

        //Record current video playing seconds.
        if (isPlaying()) {
            if (lastRecordPosition != getCurrentPosition()) {
                lastRecordPosition = position;
                noPlayCount = 0;
            } else {
                noPlayCount++;
                Log.d(TAG, "lastRecordPosition: " + lastRecordPosition + " noPlayCount: " + noPlayCount);
            }
        }

        if (position != -1 && duration != -1) {
            // Guards the division below; before the first frame both values are 0, so the bar
            // keeps its old value. A position of 90000 out of 360000 ms gives progress 250.
            if (position > 0 && duration > 0) {
                long pos = 1000L * position / duration;
                controllerView.seekBar.setProgress((int)pos);

                // Measures wall time since the first frame, so time spent paused counts towards
                // the three minutes.
                if (System.currentTimeMillis() - renderStartTime >= 180000 && gaReportPending) {
                    if (gaCallbackListener != null) {
                        gaCallbackListener.onWatchedThreeMinutes();
                    }

                    gaReportPending = false;
                }

                controllerView.timeTotalText.setText(formatTime(duration));
                controllerView.timeCurrentText.setText(formatTime(position));
            }

            // Calculate secondary progress percentage.
            int percent = getBufferPercentage();
            Log.d(TAG, "updateSeekBar " + percent);
            // The buffered amount is added on the bar's 0..1000 scale, giving the end of the
            // buffered span.
            secondaryProgress = percent + controllerView.seekBar.getProgress();

            controllerView.seekBar.setSecondaryProgress(secondaryProgress);
        } else {
            controllerView.timeCurrentText.setText("00:00");
            controllerView.timeTotalText.setText("00:00");
            return 0;
        }

        lastPosition = position;

        return (int)position;
    }

    /**
     * A null listener is replaced by an empty one; setOnPlayPauseEventListener,
     * setOnControllerViewStatus, setOnGaCallBackListener, setOnLoadingEventListener and
     * setOnRetryEventListener follow the same rule.
     */
    public void setOnScreenChangeEventListener(ScreenChangeListener listener) {
        if (listener != null) {
            this.screenChangeListener = listener;
        } else {
            this.screenChangeListener = new ScreenChangeListener() {
                @Override
                public void onLandscape() {
                }

                @Override
                public void onPortrait() {
                }
            };
        }
    }

    /**
     * Unlike the other listener setters, this one stores null as given; each use checks it.
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.seekBarListener = listener;
    }

    public void setOnPlayPauseEventListener(PlayPauseEventListener listener) {
        if (listener != null) {
            this.playPauseListener = listener;
        } else {
            this.playPauseListener = new PlayPauseEventListener() {
                @Override
                public void onPlay() {
                }

                @Override
                public void onPause() {
                }
            };
        }
    }

    public void setOnControllerViewStatus(ControllerViewStatusListener listener) {
        if (listener != null) {
            this.controllerStatusListener = listener;
        } else {
            this.controllerStatusListener = new ControllerViewStatusListener() {
                @Override
                public void onControllerHidden() {
                }

                @Override
                public void onControllerShown() {
                }
            };
        }
    }

    public void setOnGaCallBackListener(GaCallbackListener listener) {
        if (listener != null) {
            this.gaCallbackListener = listener;
        } else {
            this.gaCallbackListener = new GaCallbackListener() {
                @Override
                public void onResumePlayClicked() {
                }

                @Override
                public void onRenderingStart() {
                }

                @Override
                public void onWatchedThreeMinutes() {
                }
            };
        }
    }

    public void setOnLoadingEventListener(LoadingEventListener listener) {
        if (listener != null) {
            this.loadingEventListener = listener;
        } else {
            this.loadingEventListener = new LoadingEventListener() {
                @Override
                public void onLoading() {
                }
            };
        }
    }

    public void setOnRetryEventListener(RetryEventListener listener) {
        if (listener != null) {
            this.retryListener = listener;
        } else {
            this.retryListener = new RetryEventListener() {
                @Override
                public void onRetry(String networkType) {
                }
            };
        }
    }

    /**
     * Must be forwarded from the host's onPause. Detaching all six player callbacks drops player
     * events while in the background, and isPaused makes a URL resolved meanwhile wait on the
     * prepare page.
     */
    public void onPause() {
        Log.d(TAG, "onPause");
        Glide.b(getContext()).b();
        playerHolder.getMediaPlayer().setOnInfoListener(null);
        playerHolder.getMediaPlayer().setOnPreparedListener(null);
        playerHolder.getMediaPlayer().setOnErrorListener(null);
        playerHolder.getMediaPlayer().setOnCompletionListener(null);
        playerHolder.getMediaPlayer().setOnBufferingUpdateListener(null);
        playerHolder.getMediaPlayer().setOnSeekCompleteListener(null);
        isPaused = true;

        // Streaming sources always fall back to the prepare page when paused.
        if (streamType != null && (streamType.equals("video_titanium_streaming") ||
                streamType.equals("video_youtube_streaming"))) {
            if (isRendering && isPlaying()) {
                pausePlayback();
            }

            uiHandler.sendEmptyMessage(UI_PREPARE_LOADING_VIEW_PAGE);
        } else {
            // Other sources: a rendering video is only paused, while one not yet rendered goes
            // back to the prepare page so the user restarts it.
            if (isRendering && isPlaying()) {
                pausePlayback();
            } else if (!isRendering && videoUrl != null) {
                uiHandler.sendEmptyMessage(UI_PREPARE_LOADING_VIEW_PAGE);
            }
        }
    }

    /**
     * Must be forwarded from the host's onResume; it reattaches all six callbacks and clears
     * isPaused but does not restart playback. Within this class the info and seek-complete
     * listeners are registered only here, so onInfo, and with it the first-frame handling, depends
     * on onResume having run.
     */
    public void onResume() {
        Log.d(TAG, "onResume");
        Glide.b(getContext()).c();
        isPaused = false;
        playerHolder.getMediaPlayer().setOnInfoListener(this);
        playerHolder.getMediaPlayer().setOnPreparedListener(this);
        playerHolder.getMediaPlayer().setOnErrorListener(this);
        playerHolder.getMediaPlayer().setOnCompletionListener(this);
        playerHolder.getMediaPlayer().setOnBufferingUpdateListener(this);
        playerHolder.getMediaPlayer().setOnSeekCompleteListener(this);
    }

    /**
     * Should be called while the [Activity] does not use this custom ChocoVideoView any more.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Set first, so player queries made during teardown return defaults.
        isDestroyed = true;
        // Quitting drops parse messages not yet handled, so no queued resolution starts after
        // teardown.
        parseHandler.getLooper().quit();
        // Removes every pending UI message, ending both refresh loops and any auto-hide.
        uiHandler.removeCallbacksAndMessages(null);
        pausePlayback();
        stopPlayback();
        releaseMediaPlayer();
        playerHolder.destroy();
        System.gc();
    }

    /**
     * Only four listeners are set here, and onResume adds info and seek-complete. The partial wake
     * lock keeps the CPU running during playback, and the screen stays on while playing.
     */
    private MediaPlayer getInitDefaultMediaPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(getContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        return mediaPlayer;
    }

    /**
     * Poster page: the poster image with the loading color until it arrives, a play button and no
     * progress. The play button resolves the source again when parsedUrl is null, and otherwise
     * plays parsedUrl directly.
     */
    private void showPrepareLoading() {
        Log.d(TAG, "setLoadingViewPrepare");
        isLoading = true;

        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorDrawable colorDrawable = new ColorDrawable(androidx.core.content.ContextCompat.getColor(
                        getContext(),
                        R.color.loading_color));

                //判斷是否被destroy
                boolean isActivityDestroyed = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ?
                        ((Activity)getContext()).isDestroyed() : ((Activity)getContext()).isFinishing();

                // Older versions lack Activity.isDestroyed, so isFinishing is used there instead;
                // image loading is skipped for a destroyed Activity.
                if (getContext() != null && !isActivityDestroyed) {
                    Glide.b(getContext())
                        .a(posterUrl)
                        .a(colorDrawable)
                        .a(loadingView.getImageViewBackGround());

                    loadingView.getImageViewPlay().setVisibility(View.VISIBLE);
                    loadingView.getLinearLayoutTextandProgress().setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        });

        loadingView.getImageViewPlay().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (parsedUrl == null) {
                    loadVideo(videoUrl, posterUrl, videoId, streamType);
                } else {
                    uiHandler.sendEmptyMessage(UI_MSG_LOADING_VIEW_PAGE);
                    setVideoPlayNormal(parsedUrl);
                }
            }
        });
    }

    public void showLoading() {
        uiHandler.sendEmptyMessage(UI_MSG_LOADING_VIEW_PAGE);
    }

    /**
     * Full loading page with text and progress but no poster; isCloseVisible also shows the extra
     * view, and loadingEventListener is told. attachable is set to true here and to false on the
     * image-only page.
     */
    private void setLoadingView(final boolean isCloseVisible) {
        Log.d(TAG, "setLoadingView");
        isLoading = true;

        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.attachable = true;

                if (loadingEventListener != null) {
                    loadingEventListener.onLoading();
                }

                if (isCloseVisible) {
                    loadingView.showExtraView();
                }

                loadingView.getImageViewPlay().setVisibility(View.GONE);
                loadingView.getLinearLayoutTextandProgress().setVisibility(View.VISIBLE);
                loadingView.getImageViewBackGround().setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Buffering during playback: the background turns transparent so the last frame stays visible,
     * and only the spinner shows.
     */
    private void showBufferLoading() {
        Log.d(TAG, "setBufferLoadingView");
        isLoading = true;

        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.getRootContainer().setBackgroundColor(Color.TRANSPARENT);
                loadingView.getImageViewPlay().setVisibility(View.GONE);
                loadingView.getLoadingTextView().setVisibility(View.GONE);
                loadingView.getLoadingProgressBar().setVisibility(View.VISIBLE);
                loadingView.getImageViewBackGround().setVisibility(View.GONE);
                loadingView.hideExtraView();
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Restores the black background that showBufferLoading cleared, then hides the cover.
     */
    private void hideLoadingView() {
        Log.d(TAG, "setLoadingViewDone");
        isLoading = false;

        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.getRootContainer().setBackgroundColor(Color.BLACK);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Image-only page loaded from url, with no play button, progress or extra view; isLoading is
     * left unchanged.
     */
    public void setLoadingViewOnlyPage(final String url) {
        Log.d(TAG, "setLoadingViewDone");

        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.attachable = false;
                loadingView.hideExtraView();
                loadingView.getImageViewPlay().setVisibility(View.GONE);
                loadingView.getLinearLayoutTextandProgress().setVisibility(View.INVISIBLE);
                loadingView.getImageViewBackGround().setVisibility(View.VISIBLE);

                ColorDrawable colorDrawable = new ColorDrawable(androidx.core.content.ContextCompat.getColor(
                        getContext(),
                        R.color.loading_color));

                Glide.b(getContext())
                        .a(url)
                        .a(colorDrawable)
                        .a(loadingView.getImageViewBackGround());

                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void releaseMediaPlayer() {
        Log.d(TAG, "releaseMediaPlayer");
        playerHolder.release();
    }

    public String getLastVideoUrl() {
        return videoUrl;
    }

    /**
     * Fades alpha to 0 over 300 ms and sets GONE when the animation ends; a view that is already
     * GONE is left alone.
     */
    protected void fadeOut(final View view) {
        if (view.getVisibility() != View.GONE) {
            view.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * VISIBLE is set only when the 300 ms alpha animation ends; a view that is already VISIBLE is
     * left alone.
     */
    protected void fadeIn(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Host listeners; each is called after this class's own handling and may be null.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        this.bufferingListener = listener;
    }

    public void setOnErrorListener(VideoErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    /**
     * Turns touches into taps and swipes and always consumes the event. A down records time,
     * point, side and the bar value; the first 14 moves only measure the angle, and later moves
     * seek when horizontal, or change brightness on the left and volume on the right when
     * vertical; a short up with few moves is a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Config for touch distance.
        int sampler = 15;
        // sampler is the move count used to settle the direction, delta the highest move count a
        // tap may have, and sensity the interval at which vertical steps apply.
        int delta = 10;
        int sensity = 3;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = Calendar.getInstance().getTimeInMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Seeds the swipe seek from the bar's current value.
                seekProgress = controllerView.seekBar.getProgress();
                Log.e(TAG, "onTouchEvent=" + seekProgress);

                if (touchDownX < playerHolder.getVideoView().getMeasuredWidth() / 2) {
                    isLeftSide = true;
                } else {
                    isLeftSide = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (isNeedGesture) {
                    moveCount += 1;
                    Log.e(TAG, "sampler_MOVE" + moveCount);

                    if (moveCount < sampler) {
                        // Uses the total offset from the down point, so the angle reflects the
                        // overall direction and is frozen from the 15th move on; 30 px right and
                        // 10 px down give about 18 degrees, which counts as horizontal.
                        double moveY = event.getY() - touchDownY;
                        double moveX = event.getX() - touchDownX;
                        touchAngle = Math.atan2(moveY, moveX);
                        touchAngle = touchAngle * 180 / Math.PI;
                        touchAngle = Math.abs(touchAngle);
                    } else {
                        //橫移
                        if ((touchAngle < 45) || (touchAngle > 135)) {
                            fadeIn(remindView.getLinearLayoutTimeBox());
                            isSeeking = true;
                            uiHandler.removeMessages(UI_MSG_UPDATE_SEEKBAR);

                            if (event.getX() > lastTouchX) {
                                //判斷右
                                swipeLeftCount = 0;
                                swipeRightCount++;

                                // Speeds up a long swipe: 3 bar units per move for the first 29
                                // moves in one direction, then 6.
                                if (swipeRightCount < 30) {
                                    seekStep(3, false);
                                } else {
                                    seekStep(6, false);
                                }

                                Log.e(TAG, "判斷＿橫向_右");
                            } else
                            //判斷左
                            {
                                swipeRightCount = 0;
                                swipeLeftCount++;

                                if (swipeLeftCount < 30) {
                                    seekStep(-3, false);
                                } else {
                                    seekStep(-6, false);
                                }

                                Log.e(TAG, "判斷＿橫向_左");
                            }
                            //豎移
                        } else {
                            //左側
                            if (isLeftSide) {
                                fadeIn(remindView.getArcProgressLight());

                                // Applies on the 16th, 19th and 22nd move and so on, where
                                // moveCount % 3 is 1, stepping by the pixels moved since the
                                // previous event: 12 px up adds 12 and 12 px down subtracts 12.
                                if (moveCount % sensity == 1) {
                                    //豎向_上
                                    if (event.getY() < lastTouchY) {
                                        Log.e(TAG, "判斷(左邊)＿垂直向_上_");

                                        //增加亮度
                                        setProgressLight((int) Math.abs(event.getY() - lastTouchY));
                                    }

                                    //豎向_下
                                    else {
                                        Log.e(TAG, "判斷(左邊)＿垂直向_下");

                                        //減少亮度
                                        setProgressLight(-(int) (event.getY() - lastTouchY));
                                    }
                                }
                            }

                            //右側
                            else if (moveCount % sensity == 1) {
                                fadeIn(remindView.getArcProgressVoice());

                                //豎向_上
                                if (event.getY() < lastTouchY) {
                                    Log.e(TAG, "判斷(右邊)＿垂直向_上_");

                                    //增加音量
                                    setProgressVoice((int) Math.abs(event.getY() - lastTouchY));
                                }

                                //豎向_下
                                else {
                                    Log.e(TAG, "判斷(右邊)＿垂直向_下");

                                    //減少音量
                                    setProgressVoice(-(int) (event.getY() - lastTouchY));
                                }
                            }
                        }
                    }

                    // Updated on every move, so direction and step size compare against the
                    // previous event.
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }

                break;
            case MotionEvent.ACTION_UP:
                //斷定為單點
                if ((Calendar.getInstance().getTimeInMillis() - touchDownTime < 200) && (moveCount < delta)) {
                    // A tap shows a hidden controller, or hides a visible one while playing; a
                    // visible controller on a paused video stays.
                    if (controllerContainer.getVisibility() == GONE) {
                        showController(3000);
                    } else if (isPlaying()) {
                        hideControllerIfPlaying();
                    }
                } else if (isNeedGesture) {
                    swipeRightCount = 0;
                    swipeLeftCount = 0;

                    //橫移
                    if ((touchAngle < 45) || (touchAngle > 135)) {
                        // A horizontal swipe ends with the seek to the previewed value, while a
                        // vertical swipe only fades its arc.
                        isSeeking = false;

                        fadeOut(remindView.getLinearLayoutTimeBox());
                        seekStep(0, true);
                    } else {
                        //左側
                        if (isLeftSide) {
                            fadeOut(remindView.getArcProgressLight());
                        }
                        //右側
                        else {
                            fadeOut(remindView.getArcProgressVoice());
                        }
                    }
                }

                // Reset so the next gesture measures its direction afresh.
                moveCount = 0;

                break;
            default:
        }

        return true;
    }

    /**
     * Only buffering start, buffering end and the first frame change state, and the other codes
     * are only logged. It returns false for every code.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        Log.d(TAG, "onInfo");

        switch (i) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_START");

                // Before the first frame no buffering cover is shown.
                if (isRendering) {
                    bufferPercentage = 0;
                    updateSeekBar();
                    uiHandler.sendEmptyMessage(UI_MSG_BUFFER_LOADING_VIEW);
                }

                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                // Restarts the stall count and hides whichever cover is up.
                noPlayCount = 0;
                uiHandler.sendEmptyMessage(UI_DONE_LOADING_VIEW_PLAYER);
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT");
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                Log.d(TAG, "MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                // The first frame marks the video as rendering, which unlocks position queries and
                // showController. It also restarts the stall counter and the three-minute timer,
                // starts the once-per-second progress loop and calls the host's prepared listener.
                isRendering = true;
                renderStartTime = System.currentTimeMillis();
                noPlayCount = 0;
                gaReportPending = true;
                uiHandler.sendEmptyMessage(UI_MSG_UPDATE_LOADING_PROGRESS_BAR);

                // GA track event for 初次downlaod成功.
                if (gaCallbackListener != null) {
                    gaCallbackListener.onRenderingStart();
                }

                if (preparedListener != null) {
                    preparedListener.onPrepared(mediaPlayer);
                }

                showController(3000);
                Log.d(TAG, "onPrepared_ui");

                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Adds each reported percent to bufferPercentage while rendering; updateSeekBar treats the sum
     * as bar units.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        Log.d(TAG, "onBufferingUpdate: " + percent);

        if (isRendering) {
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(mediaPlayer, percent);
            }

            bufferPercentage += percent;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onCompletion");

        if (completionListener != null) {
            completionListener.onCompletion(mediaPlayer);
        }
    }

    /**
     * Picks a message by error code, shows it, returns to the prepare page and reports to
     * errorListener. Server-died and unrecognised codes also stop and reset the player. Returning
     * false tells MediaPlayer the error was not handled, so it also calls onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, final int i1) {
        Log.d(TAG, "onError: " + i + " EXTRA: " + i1);
        String message = "影片來源錯誤，已回報問題並盡快修復中。";

        switch (i) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.d(TAG, "MEDIA_ERROR_IO");
                message = "解析錯誤，已回報問題並盡快修復中。";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.d(TAG, "MEDIA_ERROR_MALFORMED");
                message = "來源不合規範，已回報問題並盡快修復中。";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.d(TAG, "MEDIA_ERROR_SERVER_DIED");
                message = "影片來源錯誤，已回報問題並盡快修復中。";
                // Stop playback and reset the player.
                stopPlayback();
                resetPlayer();
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.d(TAG, "MEDIA_ERROR_TIMED_OUT");
                message = "連線\u7c72時，請確認網路情況是否良好。";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.d(TAG, "MEDIA_ERROR_UNKNOWN");
                message = "未知錯誤。";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.d(TAG, "MEDIA_ERROR_UNSUPPORTED");
                message = "目前不支援播放此來源，已回報問題並盡快修復中。";
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.d(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                message = "影片資料錯誤，已回報問題並盡快修復中。";
                break;
            default:
                Log.d(TAG, "onError: DEFAULT");
                stopPlayback();
                resetPlayer();
        }

        Snackbar.make(this, message, Snackbar.LENGTH_LONG).show();
        uiHandler.sendEmptyMessage(UI_PREPARE_LOADING_VIEW_PAGE);

        if (errorListener != null) {
            errorListener.onError(mediaPlayer, i, i1, message);
        }

        return false;
    }

    public void resetPlayer() {
        Log.d(TAG, "reset");
        playerHolder.reset();
    }

    /**
     * Hides the loading cover and starts playback at once; the controller waits for the first
     * frame in onInfo.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPrepared");
        uiHandler.sendEmptyMessage(UI_DONE_LOADING_VIEW_PLAYER);
        startPlayback();
    }

    /**
     * This class is itself a SeekBar listener, and these callbacks only forward; the controller's
     * bar uses the listener from bindControllerListeners instead.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        Log.d(TAG, "onProgressChanged: " + i);

        if (seekBarListener != null) {
            seekBarListener.onProgressChanged(seekBar, i, b);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBarListener != null) {
            seekBarListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBarListener != null) {
            seekBarListener.onStopTrackingTouch(seekBar);
        }
    }

    public void startPlayback() {
        Log.d(TAG, "start");

        if (playerHolder != null) {
            // At the end of the video it rewinds to 0 first so play restarts; that seekTo also
            // reports onPlay and shows the controller.
            if (playerHolder.getCurrentPosition() == playerHolder.getDuration()) {
                seekTo(0);
            }

            playerHolder.start();
        }
    }

    public void pausePlayback() {
        Log.d(TAG, "pause");

        if (playerHolder != null) {
            playerHolder.pause();
        }
    }

    public int getDuration() {
        // Returns 0 before the first frame and after destroy, so it reads the player only while a
        // video is rendering.
        return isRendering && !isDestroyed ? playerHolder.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isRendering && !isDestroyed ? playerHolder.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        // Every seek also reports onPlay to the host and shows the controller for 3 s.
        if (playerHolder != null) {
            playerHolder.seekTo(msec);
            if (playPauseListener != null) {
                playPauseListener.onPlay();
            }
            showController(3000);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onSeekComplete");
    }

    public boolean isPlaying() {
        return isRendering && !isDestroyed && playerHolder.isPlaying();
    }

    public boolean isRendering() {
        return isRendering;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public int getAudioSessionId() {
        return 0;
    }

    public void stopPlayback() {
        // isRendering is cleared before stopping, so position, duration and isPlaying fall back to
        // their defaults at once.
        isRendering = false;
        playerHolder.stop();
    }

    public MediaPlayer getMediaPlayer() {
        return playerHolder.getMediaPlayer();
    }

    /**
     * Resolves a YouTube key in two requests: video info from YoutubeConfig.baseUrl plus the built
     * path, then the encoded body posted as JSON with os and release version to the parse API,
     * whose video array fills videoSources. Any failed request or empty list shows the data-error
     * alert.
     */
    private void runYouTubeVideo(final String youtubeKey) {
        Log.d(TAG, "runYouTubeVideo=" + youtubeKey);

        // Return early while YoutubeConfig was not ready.
        if (YoutubeConfig.baseUrl.isEmpty()) {
            uiHandler.sendEmptyMessage(UI_ALERT_TOAST_DATA_ERROR);
            return;
        }

        String mVideoParse = YoutubeUrlBuilder.build(youtubeKey);
        Log.v(TAG, "youtubeKeyUrl + videoParse: " + YoutubeConfig.baseUrl + mVideoParse);

        if (YoutubeConfig.baseUrl.trim().isEmpty() || YoutubeConfig.baseUrl.trim().equals("")) {
            Snackbar.make(this, "目前Youtube影片無法播放", Snackbar.LENGTH_SHORT).show();
        }

        YoutubeApi.requestVideoInfo(YoutubeConfig.baseUrl + mVideoParse, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, "onFailure" + e);
                uiHandler.sendEmptyMessage(UI_ALERT_TOAST_DATA_ERROR);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String responseReal = "";

                // A failed response body is closed before returning so its connection is released.
                if (response != null && response.isSuccessful()) {
                    responseReal = response.body().string();
                } else {
                    if (response != null) {
                        response.body().close();
                    }
                    uiHandler.sendEmptyMessage(UI_ALERT_TOAST_DATA_ERROR);
                    return;
                }

                // Encode pack data.
                String packData = PackDataEncoder.encode(responseReal);
                // Cleared before the parse request, so only sources from this load are chosen.
                videoSources.clear();

                JSONObject video_object = new JSONObject();

                try {
                    video_object.put("pack", packData);
                    video_object.put("os", "android");
                    video_object.put("version", android.os.Build.VERSION.RELEASE);

                    JsonPostClient videoClient = new JsonPostClient();

                    // Send post request to the parse API.
                    videoClient.post("https://video-parse.example/api/ytp", video_object.toString(), new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            // If parse API request failed then show the data error.
                            Log.e(TAG, "onFailure: " + e);
                            uiHandler.sendEmptyMessage(UI_ALERT_TOAST_DATA_ERROR);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // Get video url list from parse API.
                            String responseReal = response.body().string();

                            try {
                                JSONObject data = new JSONObject(responseReal);
                                JSONArray video = data.getJSONArray("video");

                                // Each entry needs an int info and a url; a malformed entry ends
                                // the loop and keeps the entries read before it.
                                for (int i = 0; i < video.length(); i++) {
                                    JSONObject object = video.getJSONObject(i);
                                    VideoSource videoSource = new VideoSource();
                                    videoSource.setInfo(object.getInt("info"));
                                    videoSource.setUrl(object.getString("url"));
                                    videoSources.add(videoSource);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (videoSources.size() > 0) {
                                // Plays only while the key still equals videoUrl, so a late
                                // response for an earlier load is dropped; parsedUrl is stored for
                                // the play button.
                                if (youtubeKey.equals(videoUrl)) {
                                    parsedUrl = selectVideoByNetwork(videoSources);
                                    setVideoPlayNormal(parsedUrl);
                                }
                            } else {
                                // Parse response failed then show the data error.
                                uiHandler.sendEmptyMessage(UI_ALERT_TOAST_DATA_ERROR);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Select video by network.
     */
    public String selectVideoByNetwork(List<VideoSource> playList) {
        // Maps connection quality to a starting level for ResolutionSelector: EXCELLENT gives 0,
        // GOOD 1, MODERATE 3, POOR 5 and UNKNOWN the length of ResolutionLevels.levels.
        int level = 0;
        Log.d(TAG, "netWorkCheckWithResolution=" + connectionQuality);

        switch (connectionQuality) {
            case EXCELLENT:
                Log.d(TAG, "EXCELLENT");
                break;
            case GOOD:
                Log.d(TAG, "GOOD");
                level = 1;
                break;
            case MODERATE:
                Log.d(TAG, "MODERATE");
                level = 3;
                break;
            case POOR:
                Log.d(TAG, "POOR");
                level = 5;
                break;
            case UNKNOWN:
                Log.d(TAG, "UNKNOWN");
                level = ResolutionLevels.levels.length;
                break;
        }

        return ResolutionSelector.select(playList, level);
    }

    /**
     * Resolves a live stream in two requests: the hlsvp value from the info response, unescaped by
     * dropping backslashes, then that master playlist, from which one variant is played. A missing
     * hlsvp value means the stream has not started and shows the live-waiting alert.
     */
    private void runYouTubeLiveStream(String sourceURL) {
        Log.d(TAG, "runInYoutubeLiveSteamURL=" + sourceURL);

        // Request youtube live stream HLS
        YoutubeApi.requestVideoInfo(sourceURL, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                uiHandler.sendEmptyMessage(UI_ALERT_TOAST_DATA_ERROR);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Get HLS URL from Youtube API.
                String responseReal = response.body().string();
                String youtubeUrl = "";

                // Parsing youtube HLS url.
                Pattern p = Pattern.compile("(?is)\"hlsvp\":\"(.*?)\"");
                // The (?is) flags make the match ignore case and let the dot cross line breaks,
                // and the lazy group stops at the first closing quote.
                Matcher m = p.matcher(responseReal);

                if (m.find()) {
                    youtubeUrl = m.group(1).replace("\\", "");
                }

                if (youtubeUrl.equals("")) {
                    // Live stream is not available yet.
                    uiHandler.sendEmptyMessage(UI_ALERT_LIVE_WAITING);
                } else {
                    // Request live stream source list.
                    YoutubeApi.requestStreamList(youtubeUrl, new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            e.printStackTrace();
                            Log.d(TAG, "runInYoutubeLiveSteamURL fail: " + request);
                            uiHandler.sendEmptyMessage(UI_ALERT_TOAST_DATA_ERROR);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // Select the middle stream of the list and play
                            String responseReal = response.body().string();
                            // Splitting on the variant tag gives a header chunk and then one chunk
                            // per variant; the middle chunk is taken, with its attributes on the
                            // first line and the URL on the second. With four variants there are
                            // five chunks, so index 2, the second variant, is chosen.
                            String[] uArray = responseReal.split("#EXT-X-STREAM-INF:BANDWIDTH=");
                            int p = uArray.length / 2;
                            String[] streamLines = uArray[p].split("\n");

                            // Fewer than two lines means the chosen chunk has no URL line.
                            if (streamLines.length < 2) {
                                Log.d(TAG, "runInYoutubeLiveSteamURL no stream in list");
                                uiHandler.sendEmptyMessage(UI_ALERT_TOAST_DATA_ERROR);
                                return;
                            }

                            String liveUrl = streamLines[1];
                            Log.d(TAG, "runInYoutubeLiveSteamURL_liveUrl=" + liveUrl);
                            setVideoPlayNormal(liveUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the main thread for every uiHandler message and returns false in all cases. The
     * alert codes show a Snackbar and then the prepare page, the loading codes switch cover modes,
     * and the seek bar and progress codes reschedule themselves every 1000 ms.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (getContext() == null) {
            return false;
        }

        switch (msg.what) {
            case UI_ALERT_TOAST_DATA_ERROR:
                Snackbar.make(this, getContext().getResources().getString(R.string.video_error_data),
                        Snackbar.LENGTH_LONG).show();
                showPrepareLoading();
                break;
            case UI_ALERT_LIVE_WAITING:
                Snackbar.make(this, getContext().getResources().getString(R.string.video_error_live_wait),
                        Snackbar.LENGTH_SHORT).show();
                showPrepareLoading();
                break;
            case UI_ALERT_TIMEOUT:
                Snackbar.make(this, getContext().getResources().getString(R.string.video_error_time_out),
                        Snackbar.LENGTH_SHORT).show();
                showPrepareLoading();
                break;
            case UI_PREPARE_LOADING_VIEW_PAGE:
                showPrepareLoading();
                break;
            case UI_MSG_LOADING_VIEW_PAGE:
                setLoadingView(true);
                break;
            case UI_DONE_LOADING_VIEW_PAGE:
                setLoadingView(false);
                break;
            case UI_DONE_LOADING_VIEW_PLAYER:
                hideLoadingView();
                break;
            case UI_MSG_UPDATE_SEEKBAR:
                // Reschedules only while not seeking, with the controller visible and the video
                // playing; a failed check ends the loop until showControllerNow sends the message
                // again. No redraw happens here, because the progress loop below calls
                // updateSeekBar.
                if (!isSeeking) {
                    if (controllerVisible) {
                        if (isPlaying()) {
                            Message message = uiHandler.obtainMessage(UI_MSG_UPDATE_SEEKBAR);
                            uiHandler.sendMessageDelayed(message, 1000);
                        }
                    }
                }

                break;
            case UI_MSG_BUFFER_LOADING_VIEW:
                showBufferLoading();
                break;
            case UI_MSG_REFRESH:
                // Auto-hide timer set by showControllerNow.
                hideControllerIfPlaying();
                break;
            // After more than 15 updateSeekBar calls without progress, about 15 s of this loop,
            // the timeout alert ends the loop when there is no network; otherwise the retry is
            // reported and the same source reloads, which ends the loop until the next first frame
            // restarts it.
            case UI_MSG_UPDATE_LOADING_PROGRESS_BAR:
                // No playing happens.
                if (noPlayCount > 15) {
                    if (!hasNetworkConnection()) {
                        // Display network error while network connection is disable.
                        uiHandler.sendEmptyMessage(UI_ALERT_TIMEOUT);
                        break;
                    }

                    // Get network and reload for resume player.
                    if (retryListener != null) {
                        retryListener.onRetry(networkType);
                    }
                    loadVideo(videoUrl, posterUrl, videoId, streamType);
                } else {
                    // Advances the progress view, queues the next tick and then calls
                    // updateSeekBar, which updates the stall counter.
                    controllerView.progressView.updatePosition(getCurrentPosition());
                    Message message = uiHandler.obtainMessage(UI_MSG_UPDATE_LOADING_PROGRESS_BAR);
                    uiHandler.sendMessageDelayed(message, 1000);
                    updateSeekBar();
                }
        }

        return false;
    }

    /**
     * Check whether a network connection is available and update the network type.
     *
     * @return Boolean.
     */
    private boolean hasNetworkConnection() {
        // Any active network counts as connected, with no check that it reaches the internet; the
        // call also refreshes networkType to wifi or the cellular generation for retry reporting.
        ConnectivityManager connMgr = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = false;

        if (networkInfo != null) {
            isConnected = true;

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = getNetworkTypeName(getContext());
            }
        }

        return isConnected;
    }

    /**
     * Get network type name by int value id.
     *
     * @return network type id String.
     */
    public String getNetworkTypeName(Context context) {
        // Groups the cellular radio technology into 2G, 3G or 4G; any type not listed gives
        // Unknown.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "Unknown";
        }
    }

}
