/*
 * Runs the drama playback screen: a ChocoMediaControllerView in a collapsible 16:9 header above an
 * EpisodeListFragment, surrounded by pre-roll and mid-roll video ads, several native ad slots and
 * a MoPub or native interstitial. playVideo and playVideoWithSubTitle request a pre-roll first,
 * and only when that ad closes are the episode fields stored and the video started. Player state
 * callbacks then drive onVideoReady (history seek, ad marks, load-time reporting) and
 * onPlaybackFinished (rating dialog, end interstitial or next episode). Watch history is saved on
 * pause, seek, retry and video switch, and many events fill numbered fields on the shared
 * AdEventLogger before AdErrorReporter.sendEvent ships them. onCreate must build the controller
 * before the ad overlay, banner container and ad slots, because those attach to the controller's
 * views.
 */
package com.welsavo.app.brivetec.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.adbert.AdbertNativeADView;
import com.bumptech.glide.g_2;
import com.lorderia.ChocoMediaControllerView;
import com.lorderia.listener.PlayerListeners.ControllerStatusListener;
import com.lorderia.listener.PlayerListeners.GaEventListener;
import com.lorderia.listener.PlayerListeners.LoadingListener;
import com.lorderia.listener.PlayerListeners.PlayPauseListener;
import com.lorderia.listener.PlayerListeners.PlaybackStateListener;
import com.lorderia.listener.PlayerListeners.PlayerErrorListener;
import com.lorderia.listener.PlayerListeners.RetryListener;
import com.lorderia.listener.PlayerListeners.ScreenChangeListener;
import com.lorderia.view.LoadingView;
import com.welsavo.adsdk.AdEventLogger;
import com.welsavo.adsdk.interstitial.InterstitialAdLoader.MoPubAdListener;
import com.welsavo.adsdk.nativeads.AdRequest;
import com.welsavo.adsdk.nativeads.AdRequest.AdRequestBuilder;
import com.welsavo.adsdk.nativeads.NativeAdSlot;
import com.welsavo.adsdk.nativeads.NativeAdSlot.AdSlotListener;
import com.welsavo.adsdk.report.AdErrorReporter;
import com.welsavo.app.brivetec.DMApplication;
import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.ad.AdManager;
import com.welsavo.app.brivetec.ad.AdPlacement;
import com.welsavo.app.brivetec.deeplink.DeepLinkInfo;
import com.welsavo.app.brivetec.fragment.EpisodeListFragment;
import com.welsavo.app.brivetec.fragment.PlayerTeachDialog;
import com.welsavo.app.brivetec.manager.BackgroundExecutor;
import com.welsavo.app.brivetec.manager.DramaIntentRouter;
import com.welsavo.app.brivetec.model.Drama;
import com.welsavo.app.brivetec.model.DramaHistory;
import com.welsavo.app.brivetec.utils.AnalyticsConfig;
import com.welsavo.app.brivetec.utils.DensityUtils;
import com.welsavo.app.brivetec.utils.PlayerEvent;
import com.welsavo.app.brivetec.utils.PrefsHelper;
import com.welsavo.app.brivetec.utils.UserPrefs;
import com.welsavo.app.brivetec.views.AdMarkSeekBar;
import com.welsavo.app.brivetec.views.DramaVideoExoCustomView;
import com.welsavo.app.brivetec.views.ads.NativeBanner;
import com.welsavo.app.brivetec.widget.ScoreDialog;
import com.welsavo.chocomembersso.callback.MemberSsoListener;
import com.welsavo.chocomembersso.callback.MemberSsoResult;
import com.welsavo.library.chocovideoads.VideoAdRepository;
import com.welsavo.library.chocovideoads.model.VideoAdItem;
import com.welsavo.library.chocovideoads.util.AppInfo;
import com.welsavo.library.chocovideoads.video.VideoAdCallback;
import com.welsavo.library.chocovideoads.video.VideoAdEventListener;
import com.welsavo.library.chocovideoads.video.VideoAdRequest.VideoAdRequestBuilder;
import com.welsavo.library.chocovideoads.video.VideoAdsPlayer;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.gms.analytics.d;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class DramaPageExoActivity extends BaseActivity
        implements ControllerStatusListener, GaEventListener, MemberSsoListener {

    private static final String TAG = DramaPageExoActivity.class.getSimpleName();

    private Toolbar toolbar;
    private View overlayView = null;

    /**
     * Set to true on the UI thread when the player reports state 2 with play-when-ready, and
     * cleared again by restoreAdMarks, so a later state 4 rebuilds the seek-bar ad marks once per
     * ready cycle.
     */
    private boolean playerReady = false;

    private TextView subTitleView;

    /**
     * Replaced each time loadVideoAds gets a response, and null until the first one arrives;
     * restoreAdMarks and the ad-mark callback compare each item's position with the second
     * reported by the seek bar.
     */
    private List<VideoAdItem> adList;

    private ProgressDialog progressDialog;
    /**
     * Canonical path of output.mp4 in the app's "output" files directory, computed once in
     * setupGifButton; it stays null if getCanonicalPath throws.
     */
    private String gifFilePath;
    private File outputFile;
    /**
     * Turns the current moment of the playing link into a clip: it logs GIF_CLICK, empties the
     * output directory, and shows a blocking progress dialog while the trimmer runs from the
     * controller's current position.
     */
    private View.OnClickListener gifClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            logPlaybackEvent(episodeNum, partNum, link, PlayerEvent.GIF_CLICK.toString());

            // Deletes and recreates the output directory so the previous clip is gone before the
            // new one is written; the path held in gifFilePath stays the same, because only the
            // directory contents change.
            prepareOutputFile();

            progressDialog = new ProgressDialog(v.getContext());
            // Not cancelable, so the user cannot dismiss it by hand; only the trimmer callbacks
            // below close it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("影片處理中...");

            life.knowledge4.videotrimmer.a_2.a().a(link,
                    mediaController.getCurrentPosition(),
                    gifFilePath, new life.knowledge4.videotrimmer.interfaces.a_2() {
                        @Override
                        public void a(String uriString) {
                            progressDialog.dismiss();
                            Intent intent = new Intent();
                            Bundle extras = new Bundle();
                            extras.putString("filePath", gifFilePath);
                            extras.putString("event1", drama.getDramaId());
                            extras.putString("event2", String.valueOf(episodeNum));
                            extras.putString("event3", drama.getDramaName());
                            extras.putString("event6", String.valueOf(drama.getAreaId()));
                            extras.putString("event7", String.valueOf(partNum));
                            intent.setClass(DramaPageExoActivity.this, VideoTrimmerActivity.class);
                            intent.putExtras(extras);
                            startActivity(intent);
                        }

                        @Override
                        public void a() {
                            progressDialog.show();
                        }

                        @Override
                        public void b(String message) {
                            progressDialog.dismiss();
                        }

                        @Override
                        public void a(Exception e) {
                            progressDialog.dismiss();
                        }
                    });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parallax_recycle);

        interstitialContainer = (RelativeLayout) findViewById(R.id.relativeLayout_ParallaxActivity_AdInterstitial);
        maskView = findViewById(R.id.view_circle_mask);

        // Both rating counters are keyed by the app version name, so each new version name starts
        // again from zero cancellations and no comment; shouldShowRating reads both values.
        cancelCount = UserPrefs.get(this,
                "comment_cancel_count_" + AppInfo.getVersionName(), 0);
        hasComment = UserPrefs.get(this, "has_comment_" + AppInfo.getVersionName(), false);

        // The launching intent must carry a Drama under "dramarket_dramainfo"; there is no null
        // check, so a missing bundle or drama fails here.
        Bundle bundle = getIntent().getExtras();
        drama = (Drama)bundle.getSerializable("dramarket_dramainfo");
        deepLink = (DeepLinkInfo) bundle.getSerializable("drama_deep_link");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(drama.getDramaName());

        // Builds two custom keywords from the logger prefix, the drama id and the area id; for
        // example, prefix "p", id "123" and area 2 give "custom:p_123,custom:p_2". loadAdSlot
        // sends this string with every native ad request.
        adKeywords = "custom:" + AdEventLogger.getInstance().getKeywordPrefix() + "_" + drama.getDramaId() + ","
                + "custom:" + AdEventLogger.getInstance().getKeywordPrefix() + "_" + drama.getAreaId();

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        videoUpButton = (ImageView) findViewById(R.id.imageView_videoup);
        collapsingLayout = (RelativeLayout) findViewById(R.id.collapsingRelativeLayout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.cordinatorLayout);
        fragmentBox = (FrameLayout) findViewById(R.id.fragment_box);

        setSupportActionBar(toolbar);

        Drawable arrowDrawable = ContextCompat.getDrawable(this, R.mipmap.ic_arrow_back);
        h_().a(arrowDrawable);
        h_().a(true);
        h_().b(true);

        // On Lollipop and later the window draws its own status bar background instead of a
        // translucent one; setStatusBar repeats these flags and then sets the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // tint the status bar on KitKat
            tintManager = new com.e.a.a_2(this);
            tintManager.a(true);
            tintManager.a(0.0F);
            tintManager.a(AnalyticsConfig.STATUS_BAR_TINT_COLOR);
        }
        videoContainer = (FrameLayout) findViewById(R.id.framelayout_video_view);

        // Created before setupPlayer because the controller is built from this view's static
        // native view holder.
        exoCustomView = new DramaVideoExoCustomView(this);

        // Asynchronous; whatever list has arrived by the time the player is ready is the one
        // restoreAdMarks uses.
        loadVideoAds();

        // Order matters: setupPlayer creates mediaController, setupAdOverlay creates
        // videoAdsPlayer and adVideoContainer, setupVideoContainer creates nativeBannerContainer,
        // and initAdSlots then attaches slots to views from all three.
        setupPlayer();

        setupAdOverlay();

        setupVideoContainer();

        initAdSlots();

        setupSubTitleView();


        setStatusBar(ContextCompat.getColor(this, R.color.black), 1F);

        // Check the fragment is already there
        if (savedInstanceState == null) {
            // Fresh start only; after recreation the fragment manager restores both fragments on
            // its own.
            dramaFragment = new EpisodeListFragment();
            dramaFragment.setArguments(bundle);

            addFragment(fragmentBox.getId(), dramaFragment);

            // Puts the VideoAdsPlayer created in setupAdOverlay into the ad overlay container.
            addFragment(adVideoContainer.getId(), videoAdsPlayer);

        } else {
            // On recreation the saved ad player replaces the instance setupAdOverlay just created;
            // this pairs with putFragment in onSaveInstanceState under the same "video_ads" key.
            videoAdsPlayer = (VideoAdsPlayer) getSupportFragmentManager().getFragment(
                    savedInstanceState, "video_ads");
        }

        videoUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleVideoView();
            }
        });

        // Stays unclickable until expandVideo enables it, so the collapse toggle cannot fire
        // before the header has first been expanded.
        videoUpButton.setClickable(false);

        // Forwards down, move, up and cancel touches to the controller unless the video is
        // collapsed to toolbar height; it returns true for every event, so the coordinator layout
        // consumes all touches itself.
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN :
                        if(videoContainer.getHeight() != toolbar.getHeight())
                        {
                            mediaController.onTouchEvent(event);
                            Log.e(TAG, "appBarLayout_videoView.onTouchEvent_ACTION_DOWN");
                        }
                        break;

                    case MotionEvent.ACTION_MOVE :
                        if(videoContainer.getHeight() != toolbar.getHeight())
                        {
                            mediaController.onTouchEvent(event);
                            Log.e(TAG, "appBarLayout_videoView.onTouchEvent_ACTION_MOVE");
                        }
                        break;

                    case MotionEvent.ACTION_UP :
                        if(videoContainer.getHeight() != toolbar.getHeight())
                        {
                            mediaController.onTouchEvent(event);
                            Log.e(TAG, "appBarLayout_videoView.onTouchEvent_ACTION_UP");
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL :
                        // Only the cancel case guards against a null controller, since cancel can
                        // arrive during teardown.
                        if(videoContainer.getHeight() != toolbar.getHeight()
                                && mediaController != null)
                        {
                            mediaController.onTouchEvent(event);
                            Log.e(TAG, "appBarLayout_videoView.onTouchEvent_ACTION_CANCEL");
                        }
                        break;

                    default :
                        break;
                }

                return true;
            }
        });

        // Starts collapsed with no animation; the header expands later when a pre-roll opens or
        // closes.
        collapseVideo(0);

        // Must run after setupPlayer because it reads the make-GIF view from the controller.
        setupGifButton();
    }

    /**
     * Prepares the trimmer and wires the controller's make-GIF button to gifClickListener,
     * computing the fixed output path once.
     */
    private void setupGifButton() {

        life.knowledge4.videotrimmer.a_2.a(this);
        life.knowledge4.videotrimmer.a_2.a().b();

        ImageView makeGifView = mediaController.getMakeGifView();

        prepareOutputFile();

        // If canonicalisation throws, the stack trace is printed and gifFilePath stays null.
        try {
            gifFilePath = outputFile.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        makeGifView.setOnClickListener(gifClickListener);
    }

    /**
     * Rebuilds the private files/output directory from scratch and points outputFile at output.mp4
     * inside it; the file itself is not created here.
     */
    private void prepareOutputFile() {

        File outputDir = new File(getFilesDir() + File.separator + "output");
        deleteRecursively(outputDir);
        outputDir.mkdir();

        outputFile = new File(outputDir.getPath(), "output.mp4");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Stores the ad player fragment so onCreate can retrieve the same instance under
        // "video_ads" after recreation.
        getSupportFragmentManager().putFragment(outState, "video_ads", videoAdsPlayer);
    }

    /**
     * Fetches the ad list for this drama and swaps it in on success; errors are ignored, which
     * leaves the previous list in place.
     */
    private void loadVideoAds() {
        VideoAdRepository.getInstance().fetchAdList(drama.getDramaId(), new VideoAdEventListener() {
            @Override
            public void onAdListLoaded(List<VideoAdItem> list) {
                adList = list;
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Creates the controller, registers every player listener and sizes the video container to a
     * 16:9 box based on screen width.
     */
    private void setupPlayer() {

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer 16:9 height; for example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        int height = (screenWidth *9) /16;

        mediaController = new ChocoMediaControllerView(
                this,
                exoCustomView.getStaticNativeViewHolder());

        mediaController.setOnGaCallBackListener(this);
        mediaController.setOnControllerViewStatus(this);
        mediaController.setOnLoadingEventListener(new LoadingListener() {
            @Override
            public void onLoading() {
                Log.e(TAG, "'isLoadingEvent");
            }
        });

        // The sale title container is handed to exoCustomView only when the drama name contains
        // one hard-coded title.
        if (drama.getDramaName().contains("微微一笑很傾城")) {
            exoCustomView.setSalseTitleContainer(mediaController.getSaleAdContainer());
        }


        mediaController.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                exoCustomView.setPlayPauseEvent(mediaController.isPlaying());
                saveWatchHistory();

                if (seekBar.getProgress() == seekBar.getMax()) {
                    playNextEpisode();
                }
            }
        });

        mediaController.setOnRetryEventListener(new RetryListener() {
            // Saves history for the failing video and restarts the load timer, so the next ready
            // or timeout measures time from this retry.
            @Override
            public void onRetry(String networkStatus) {

                saveWatchHistory();
                loadStartTime = System.currentTimeMillis();

                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                // Without connection info the speed stays 0 and lands in the "<150kbps" bucket.
                int linkSpeed = 0;
                if (connectionInfo != null) {
                    linkSpeed = connectionInfo.getLinkSpeed();
                }

                // Multiplies the Wi-Fi link speed by 1024; for example, a 1 Mbps link gives 1024
                // and the ">1000kbps" bucket, while 0 gives "<150kbps". A negative link speed
                // gives "<0kbps".
                int speed = linkSpeed * 128 * 8;
                String speedLabel = "";
                if (speed < 0) {
                    speedLabel = "<0kbps";
                } else if (speed < 150) {
                    speedLabel = "<150kbps";
                } else if (speed < 300) {
                    speedLabel = "<300kbps";
                } else if (speed < 600) {
                    speedLabel = "<600kbps";
                } else if (speed <= 1000) {
                    speedLabel = "<=1000kbps";
                } else if (speed > 1000) {
                    speedLabel = ">1000kbps";
                }

                Log.v(TAG, "network speed: " + speedLabel);

                // Items with episode 0 are labelled drama name plus episodeName; numbered episodes
                // use the drama name plus the episode-number form.
                String mLabel = episodeNum == 0 ? drama.getDramaName() + '_' + episodeName : drama.getDramaName() + "_第 " + episodeNum + " 集";
                tracker.a(new d.a_2()
                        .a("16.網路狀態-ExoPlayer")
                        .b(mLabel)
                        .c(networkStatus + "_" + speedLabel)
                        .a());

                logPlaybackEvent(episodeNum, partNum, link, PlayerEvent.RETRY.toString());
            }
        });

        mediaController.setOnPlayPauseEventListener(new PlayPauseListener() {
            @Override
            public void onPlay() {
                Log.v(TAG, "onPlayEvent");
                exoCustomView.setPlayPauseEvent(true);
                ((LoadingView) mediaController.getLoadingView()).dismiss();
                nativeBannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause() {
                Log.v(TAG, "onPauseEvent");
                exoCustomView.setPlayPauseEvent(false);
                nativeBannerContainer.setVisibility(View.GONE);
            }

        });

        mediaController.setOnScreenChangeEventListener(screenChangeListener);

        videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height));

        mediaController.setFitsSystemWindows(true);

        videoContainer.addView(mediaController, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));


        mediaController.setOnErrorListener(new PlayerErrorListener() {
            @Override
            public void onError(Exception e) {

                // On timeout, loadDuration is computed before logging, so LOADING_TIMEOUT reports
                // the elapsed seconds in field 4.
                if (e instanceof TimeoutException) {
                    loadDuration = System.currentTimeMillis() - loadStartTime;
                    logPlaybackEvent(episodeNum,
                            partNum,
                            link,
                            PlayerEvent.LOADING_TIMEOUT.toString());
                }

                String message = e.getMessage();

                // Reporting branches by playbackType: type 1 splits on whether episodeNum is
                // positive, types 3 and 7 have their own labels, any other type above 2 uses the
                // numbered-episode label, and types 0 and 2 report nothing.
                if (playbackType == 1) {

                    if (episodeNum > 0) {
                        tracker.a(new d.a_2()
                                .a("10. 偵錯頁-ExoPlayer")
                                .b("影片錯誤_" + message)
                                .c("正片_" + drama.getDramaName() + "_第" +
                                        episodeNum + "集")
                                .a());

                        // Fills fields 1 to 5 with the playback start layout and field 6 with the
                        // current video URL before the error report.
                        logPlaybackStart(String.valueOf(playbackType));
                        logVideoUrl();
                        AdErrorReporter.reportError(DramaPageExoActivity.this, message);
                    } else {
                        tracker.a(new d.a_2()
                                .a("10. 偵錯頁-ExoPlayer")
                                .b("影片錯誤_" + message)
                                .c("花絮或OST_" + drama.getDramaName() + "_" +
                                        episodeName)
                                .a());

                        // Non-episode type-1 items use the load layout, with episodeName in field
                        // 4 and the URL in field 6.
                        logPlaybackLoad(String.valueOf(playbackType),
                                episodeName);

                        AdErrorReporter.reportError(DramaPageExoActivity.this, message);
                    }
                } else if (playbackType == 3) {
                    tracker.a(new d.a_2()
                            .a("10. 偵錯頁-ExoPlayer")
                            .b("影片錯誤_" + message)
                            .c("OST_" + drama.getDramaName() + "_" +
                                    episodeName)
                            .a());

                    AdErrorReporter.reportError(DramaPageExoActivity.this, message);

                } else if (playbackType == 7) {
                    tracker.a(new d.a_2()
                            .a("10. 偵錯頁-ExoPlayer")
                            .b("影片錯誤_" + message)
                            .c("花絮_" + drama.getDramaName() + "_" +
                                    episodeName)
                            .a()
                            );

                    logPlaybackLoad(String.valueOf(playbackType),
                            episodeName);
                    AdErrorReporter.reportError(DramaPageExoActivity.this, message);
                } else if (playbackType > 2) {
                    tracker.a(new d.a_2()
                            .a("10. 偵錯頁-ExoPlayer")
                            .b("影片錯誤_" + message)
                            .c("正片_" + drama.getDramaName() + "_第" +
                                    episodeNum + "集")
                            .a());

                    AdErrorReporter.reportError(DramaPageExoActivity.this, message);
                }
            }
        });

        mediaController.setOnPlayerStateListener(new PlaybackStateListener() {
            @Override
            public void onStateChanged(boolean isPlayWhenReady, int playbackState) {

                // 2: ready, 4: playing after seek/buffer, 5: ended
                switch (playbackState) {

                    case 2:

                        if (isPlayWhenReady) {
                            // onVideoReady changes views and timing state, so it is posted to the
                            // UI thread together with the readiness flag.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    playerReady = true;
                                    onVideoReady();
                                }
                            });
                        }
                        break;
                    case 4:

                        // Ad marks are rebuilt only after a ready state has been seen;
                        // restoreAdMarks clears the flag so later buffering does not repeat it.
                        if (playerReady) {
                            restoreAdMarks();
                        }

                        break;
                    case 5:

                        if (isPlayWhenReady) {
                            // Stops the player before the finish flow decides between a rating
                            // dialog, an interstitial or the next episode.
                            mediaController.stop();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPlaybackFinished();
                                }
                            });
                        }
                        break;
                    default:
                            break;
                }
            }
        });

    }

    // compute duration
    private long loadStartTime = 0;

    /**
     * Runs once playback is ready: it loads the pause ad, resets the end flag, logs LOAD_SUCCESS,
     * seeks to saved history, reports load time, and either holds playback behind an ad or starts
     * it.
     */
    private void onVideoReady() {

        loadAdSlot(playPauseAdSlot);

        nativeBannerContainer.setVisibility(View.VISIBLE);

        // Clearing ended makes pause-ad clicks report "Pause" and makes playNextEpisode rely on
        // position again.
        ended = false;
        logPlaybackEvent(episodeNum,
                partNum,
                link,
                PlayerEvent.LOAD_SUCCESS.toString());

        restorePlaybackPosition();

        // Elapsed milliseconds since the load started, reported in whole seconds; for example,
        // 3,400 ms becomes "3秒".
        loadDuration = System.currentTimeMillis() - loadStartTime;
        String durationLb = (loadDuration / 1000L) + "秒";

        // Numbered label only when both episode and part are non-zero; otherwise episodeName
        // identifies the item.
        if (episodeNum != 0 && partNum != 0) {
            tracker.a(new d.a_2()
                    .a("17.讀取時間-ExoPlayer")
                    .b(drama.getDramaName()+ '_' + episodeNum + '_' + partNum)
                    .c(durationLb)
                    .a());
        } else {
            tracker.a(new d.a_2()
                    .a("17.讀取時間-ExoPlayer")
                    .b(drama.getDramaName() + '_' + episodeName)
                    .c(durationLb)
                    .a());
        }

        // Playback is held paused while any ad owns the screen: a loaded and playing video ad, a
        // pre-roll not yet closed, or a visible interstitial. Otherwise the toolbar returns, the
        // loading view and ad overlay go away, and the title icon ad loads.
        if ((videoAdsPlayer != null
                && videoAdsPlayer.isAdLoaded()
                && videoAdsPlayer.isAdPlaying()
        ) || !adClosed
                || (interstitialContainer != null
                && interstitialContainer.isShown())) {

            fadeOut(toolbar);
            mediaController.pause();

        } else {
            fadeIn(toolbar);

            LoadingView loadingView = (LoadingView) mediaController.getLoadingView();
            loadingView.dismiss();

            exoCustomView.setPlayPauseEvent(true);
            adVideoContainer.setVisibility(View.GONE);

            loadAdSlot(titleIconAdSlot);
        }

        // Live stream content types get an extra report naming the episode.
        if (contentType.equals("video_titanium_streaming")
                || contentType.equals("video_youtube_streaming")) {

            tracker.a(new d.a_2()
                    .a("02. 播放狀況")
                    .b("直播 ")
                    .c(episodeName)
                    .a());
        }

    }

    /**
     * Once the controller is playable, it repeats the LOAD_SUCCESS log and history seek, then
     * redraws one seek-bar mark per ad item and handles marks as playback reaches them.
     */
    private void restoreAdMarks() {

        if (mediaController.isPlayable()) {
            playerReady = false;
            logPlaybackEvent(episodeNum,
                    partNum,
                    link,
                    PlayerEvent.LOAD_SUCCESS.toString());

            restorePlaybackPosition();

            // A null or empty ad list leaves existing marks untouched and installs no mark
            // listener.
            if (adList != null && adList.size() > 0) {

                exoCustomView.getSeekBarPlayer().clearAdMarks();
                // The seek bar gets the duration as an int in milliseconds so it can place each
                // item's position along its length.
                exoCustomView.getSeekBarPlayer().setVideoDuration((int) mediaController.getDuration());

                for (VideoAdItem item : adList) {
                    exoCustomView.getSeekBarPlayer().addAdMark(item.getPosition());
                }

                exoCustomView.getSeekBarPlayer().updateAdMarks();

                exoCustomView.getSeekBarPlayer()
                        .setOnAdMarkCallBackListener(
                                new AdMarkSeekBar.OnAdMarkListener() {
                            @Override
                            public void onAdMarkReached(int second) {

                                Log.v(TAG, "show sec: " + second);

                                for (int j = 0; j < adList.size(); j++) {

                                    VideoAdItem item = adList.get(j);

                                    if (item.getPosition() == second){
                                        if (item.getType().equals("video_ad")) {
                                            // The mid-roll index is 1-based; for example, a match
                                            // on the second list item (j = 1) requests
                                            // "mid_roll_2".
                                            playMidRollAd(String.valueOf(++j));
                                        } else if (item.getType().equals("banner") || item.getType().equals("native_banner")) {
                                            loadAdSlot(yellowBannerAdSlot);
                                        }
                                        break;
                                    }

                                }
                            }
                        });
            }
        }
    }

    /**
     * Called on the UI thread after the player ends; it records the end, saves history, sends
     * completion analytics for types above 2, and then picks what happens next.
     */
    private void onPlaybackFinished() {
        ended = true;
        // saveWatchHistory skips this save when the position is past 95% of the duration, which
        // keeps finished items out of history.
        saveWatchHistory();

        exoCustomView.setPlayPauseEvent(false);

        tracker.a(new d.a_2()
                .a("14.廣告")
                .b("PlayerPause_Impression")
                .c("Finish")
                .a());

        if (playbackType > 2) {
            // The completion record is staged in the shared logger fields and sent before
            // logPlaybackEvent below overwrites them with the FINISH record.
            logPlaybackStart(String.valueOf(playbackType));
            AdEventLogger.getInstance().setEventField(4,
                    videoSource);

            if (playbackType == 3) {

                // Type 3 puts the formatted position and duration in fields 5 and 6; type 7 shifts
                // them to 6 and 7 after the episode name and adds a status and content type.
                AdEventLogger.getInstance().setEventField(5,
                        TimeFormatter.format(mediaController.getCurrentPosition()));
                AdEventLogger.getInstance().setEventField(6,
                        TimeFormatter.format(mediaController.getDuration()));
            } else if (playbackType == 7) {

                AdEventLogger.getInstance().setEventField(5,
                        episodeName);

                AdEventLogger.getInstance().setEventField(6,
                        TimeFormatter.format(mediaController.getCurrentPosition()));

                AdEventLogger.getInstance().setEventField(7,
                        TimeFormatter.format(mediaController.getDuration()));

                AdEventLogger.getInstance().setEventField(8,
                        "播放完成");

                // Non-stream content types are rewritten to "related_media" in the field itself,
                // so later comparisons of contentType in this activity see the rewritten value.
                if (!contentType.equals("video_titanium_streaming")
                        && !contentType.equals("video_youtube_streaming")) {
                    contentType = "related_media";
                }

                AdEventLogger.getInstance().setEventField(9, contentType);
            }

            // Priority: the rating dialog if eligible and not cancelled, then the end interstitial
            // for videos longer than a minute, otherwise the next episode plus preloading of the
            // next interstitial.
            if (shouldShowRating() && !commentCancelled) {

                showRatingDialog();

            } else if (isLongVideo() && isEnded()) {

                playEndAd();

            } else {

                playNextEpisode();

                loadInterstitialAd();
            }

            AdErrorReporter.sendEvent(this);

            logPlaybackEvent(episodeNum,
                    partNum,
                    link,
                    PlayerEvent.FINISH.toString());

        } else {

            // Same choice for types 2 and below, except type 1 never gets the rating dialog here.
            if (shouldShowRating()
                    && !commentCancelled
                    && playbackType != 1) {

                showRatingDialog();

            } else if (isLongVideo() && isEnded()) {

                playEndAd();

            } else {

                playNextEpisode();

                loadInterstitialAd();
            }
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds under the given key.
     */
    private void saveTimestamp(String key) {
        PrefsHelper.put(
                this,
                key,
                System.currentTimeMillis());
    }

    /**
     * Stores the app version code, not a time, under the given key; shouldShowScoreDialog compares
     * it with the running version.
     */
    private void saveDailyTimestamp(String key) {
        PrefsHelper.put(
                this,
                key,
                AppInfo.getVersionCode());
    }

    private final static String SCORE_VERSION_NAME = "version_code_score";
    private final static String SCORE_TIME_NAME = "current_time_score";
    private final static String SCORE_THREE_DAY = "score_three_days";
    private final static String SCORE_EVERY_DAY = "score_every_days";

    /**
     * Gates the score dialog. A version change restarts the schedule and returns false; in the
     * three-day state it allows one showing once more than three whole days have passed and clears
     * that state; in the every-day state it needs more than one whole day.
     */
    private boolean shouldShowScoreDialog() {

        final long miniInterval = 86400000L;
        final long displayInterval = 3L;
        // A default of -1 makes the very first check differ from any real version code, so the
        // schedule starts on first use.
        final int initValue = -1;

        boolean isAllowed = false;
        boolean isThreeDays = PrefsHelper.get(this, SCORE_THREE_DAY, false);
        boolean isEveryDays = PrefsHelper.get(this, SCORE_EVERY_DAY, false);

        if (PrefsHelper.get(this, SCORE_VERSION_NAME, initValue) != AppInfo.getVersionCode()) {
            saveDailyTimestamp(SCORE_VERSION_NAME);
            saveTimestamp(SCORE_TIME_NAME);

            PrefsHelper.put(this, SCORE_THREE_DAY, true);
            PrefsHelper.put(this, SCORE_EVERY_DAY, false);

        } else {

            if (isThreeDays) {
                long preTime = PrefsHelper.get(this, SCORE_TIME_NAME, -1L);
                long currentTime = System.currentTimeMillis();

                long diff = currentTime - preTime;
                // Integer division counts whole days; for example, 3 days 23 hours gives 3, which
                // is not greater than 3, while 4 days gives 4 and allows the dialog.
                diff = diff / miniInterval;

                if (diff > displayInterval) {
                    PrefsHelper.put(this, SCORE_THREE_DAY, false);
                    saveTimestamp(SCORE_TIME_NAME);
                    isAllowed = true;
                }
            } else if (isEveryDays) {

                long preTime = PrefsHelper.get(this, SCORE_TIME_NAME, -1L);
                long currentTime = System.currentTimeMillis();

                long diff = currentTime - preTime;
                diff = diff / miniInterval;

                // Needs at least two whole days, for example 47 hours gives 1 and is refused.
                if (diff > 1) {
                    PrefsHelper.put(this, SCORE_EVERY_DAY, true);
                    saveTimestamp(SCORE_TIME_NAME);
                    isAllowed = true;
                }
            }
        }

        return isAllowed;
    }

    /**
     * Places a bold, shadowed subtitle TextView at the bottom centre of a full-size overlay inside
     * the video container and hands it to exoCustomView, which fills in the text.
     */
    private void setupSubTitleView() {

        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The new layout has no id, so getId() returns View.NO_ID (-1), which equals
        // RelativeLayout.TRUE, and both rules take effect.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, relativeLayout.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, relativeLayout.getId());

        videoContainer.addView(relativeLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        subTitleView = new TextView(this);
        subTitleView.setTextSize(20);
        subTitleView.setShadowLayer(5, 5, 5, ContextCompat.getColor(this, R.color.alpha_45_black));
        subTitleView.setTypeface(null, Typeface.BOLD);
        subTitleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        subTitleView.setBackgroundColor(ContextCompat.getColor(this, R.color.alpha_02_black));

        relativeLayout.addView(subTitleView, layoutParams);

        exoCustomView.setSubTitleTextView(subTitleView);
    }

    /**
     * Ignored while the ad overlay is showing or an animation is still running; the video counts
     * as collapsed when its height equals the toolbar height. Collapsing unlocks after 200 ms,
     * expanding after 400 ms.
     */
    private void toggleVideoView () {

        if (!adVideoContainer.isShown() && !isAnimating) {
            if (videoContainer.getHeight() != toolbar.getHeight()) {
                isAnimating = true;
                collapseVideo(animDuration);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isAnimating = false;
                    }
                }, animDuration);

            } else {
                isAnimating = true;
                expandVideo(animDuration);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        isAnimating = false;
                    }
                }, animDuration*2);
            }
        }
    }

    /**
     * Sizes the video ad overlay to the same 16:9 height as the player, hides it until an ad
     * opens, and creates the ad player fragment that onCreate adds to it.
     */
    private void setupAdOverlay() {

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int height = (screenWidth *9) /16;
        adVideoContainer = (FrameLayout) findViewById(R.id.frameLayout_VideoViewAds);
        adVideoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height));
        adVideoContainer.setVisibility(View.GONE);

        videoAdsPlayer = new VideoAdsPlayer();
    }

    /**
     * Replaces whatever is in the scroll container with the given view.
     */
    public void addCustomView(View customView) {
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.frameLayout_ScrollContainer);
        adContainer.removeAllViews();
        adContainer.addView(customView);
    }

    private boolean isPlayerTeachNeeded() {
        // The teach dialog is needed when no version was stored (-1) or the stored version code
        // differs from the running one.
        int currentCode = PrefsHelper.get(this, "player_teach_page_state", -1);
        return currentCode == -1 || currentCode != AppInfo.getVersionCode();
    }

    /**
     * Shows the interstitial only if one reported ready; otherwise the close path runs at once,
     * which preloads another interstitial and moves on to the next episode.
     */
    private void playEndAd() {
        if (interstitialReady) {
            showInterstitialAd();
        } else {
            closeInterstitialAd();
        }
    }

    /**
     * Uses the native interstitial when the router enables it or MoPub is not ready, otherwise
     * MoPub's own screen; in both cases the container is made visible and playback is paused.
     */
    private void showInterstitialAd() {

        if (DramaIntentRouter.getInstance().isNativeInterstitialEnabled()
                || !moPubInterstitial.isReady()) {
            showNativeInterstitial();
        } else {
            moPubInterstitial.show();
        }

        if (interstitialContainer != null
                && !interstitialContainer.isShown()) {
            interstitialContainer.setVisibility(View.VISIBLE);
        }

        tracker.a(new d.a_2()
                .a("14.廣告")
                .b("PlayerPause_Impression")
                .c("Finish")
                .a());

        mediaController.pause();
        exoCustomView.setPlayPauseEvent(false);
    }

    /**
     * Ends the interstitial phase: clears and hides the container, preloads the next interstitial,
     * leaves full screen and tries the next episode.
     */
    private void closeInterstitialAd() {
        if (interstitialContainer != null) {
            interstitialContainer.removeAllViews();

            interstitialContainer.setVisibility(View.GONE);
        }

        loadInterstitialAd();

        exitFullscreen();

        playNextEpisode();

    }

    private void loadInterstitialAd() {
        // The native slot and MoPub are used one at a time, following the same router flag that
        // showInterstitialAd checks.
        if (DramaIntentRouter.getInstance().isNativeInterstitialEnabled()) {
            loadAdSlot(interstitialAdSlot);
        } else {
            moPubInterstitial.load();
        }
    }

    /**
     * Advances only when the current position is within about a second of the end or the player
     * has ended, the duration is known, the episode is numbered, and it is below the drama's
     * current official episode count.
     */
    private void playNextEpisode() {

        if (mediaController != null) {

            int current = (int) mediaController.getCurrentPosition();
            int duration = (int) mediaController.getDuration();

            // Whole-second gap between position and duration; for example, 1,799,500 ms of
            // 1,800,000 ms gives 1799 and 1800, so the gap is 1 and is accepted.
            int v = Math.abs((current / 1000) - (duration / 1000));

            Log.v(TAG, "play next video cuurent position: "
                    + v
                    + "\n current: "
                    + current
                    + "\n duration: "
                    + duration);

            if ((v < 2 || ended)
                    && duration != 0
                    && episodeNum < drama.getOfficialVideoCurrentEps()
                    && episodeNum != 0) {

                // play next episode
                EpisodeListFragment fragment = (EpisodeListFragment) getSupportFragmentManager()
                        .findFragmentByTag(EpisodeListFragment.class.getName());

                fragment.playNextEpisode();
            }
        }
    }

    /**
     * Listener for the title icon slot; a click immediately loads another ad so a fresh one
     * replaces the clicked one.
     */
    private AdSlotListener titleAdListener = new AdSlotListener() {
        @Override
        public void onImpression(View video) {

        }

        @Override
        public void onAdClicked(View video) {
            loadAdSlot(titleIconAdSlot);
        }

        @Override
        public void onAdViewCreated(View video) {

        }

        @Override
        public void onAdFailed(NativeErrorCode errorCode) {

        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {

        }
    };

    /**
     * Listener for the pre-roll native slot; its ad view is shown inside the controller's loading
     * view, laid out for the current orientation.
     */
    private AdSlotListener preRollAdListener = new AdSlotListener() {
        @Override
        public void onImpression(View video) {

        }

        @Override
        public void onAdClicked(View video) {

        }

        @Override
        public void onAdViewCreated(View video) {
            if (mediaController != null) {
                LoadingView loadingView = (LoadingView) mediaController.getLoadingView();
                loadingView.showAdView(video, mediaController.isLandscape());
            }
        }

        @Override
        public void onAdFailed(NativeErrorCode errorCode) {

        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {

        }
    };

    /**
     * Listener for the pause ad; impressions report as "Pause", and clicks report "Finish" or
     * "Pause" depending on whether playback has ended.
     */
    private AdSlotListener pauseAdListener = new AdSlotListener() {
        @Override
        public void onImpression(View video) {
            tracker.a(new d.a_2()
                    .a("14.廣告")
                    .b("PlayerPause_Impression")
                    .c("Pause")
                    .a());
        }

        @Override
        public void onAdClicked(View video) {
            if (ended) {
                tracker.a(new d.a_2()
                        .a("14.廣告")
                        .b("PlayerPause_Click")
                        .c("Finish")
                        .a());
            } else {
                tracker.a(new d.a_2()
                        .a("14.廣告")
                        .b("PlayerPause_Click")
                        .c("Pause")
                        .a());
            }
        }

        @Override
        public void onAdViewCreated(View video) {

        }

        @Override
        public void onAdFailed(NativeErrorCode errorCode) {

        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {

        }
    };

    /**
     * Listener for the native interstitial slot; it keeps interstitialReady and the loaded
     * NativeAd up to date for playEndAd and showNativeInterstitial.
     */
    private AdSlotListener interstitialListener = new AdSlotListener() {
        @Override
        public void onImpression(View video) {
            interstitialReady =true;
        }

        @Override
        public void onAdClicked(View video) {

        }

        @Override
        public void onAdViewCreated(View video) {

        }

        @Override
        public void onAdFailed(NativeErrorCode errorCode) {
            interstitialReady = false;
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            interstitialReady = true;
            DramaPageExoActivity.this.nativeAd = nativeAd;
        }
    };

    /**
     * Listener for the yellow banner; a loaded ad is rendered at once, and a click clears the
     * banner container.
     */
    private AdSlotListener bannerAdListener = new AdSlotListener() {
        @Override
        public void onImpression(View video) {

        }

        @Override
        public void onAdClicked(View video) {

            nativeBannerContainer.removeAllViews();
        }

        @Override
        public void onAdViewCreated(View video) {

        }

        @Override
        public void onAdFailed(NativeErrorCode errorCode) {

        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            showYellowNativeBanner(nativeAd);
        }
    };


    /**
     * Listener for the MoPub interstitial. A failure falls back to loading the native interstitial
     * slot; shown and dismissed toggle adPlaying, which onResume checks, and dismissal continues
     * through closeInterstitialAd.
     */
    private MoPubAdListener moPubListener = new MoPubAdListener() {
        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            interstitialReady = true;
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

            interstitialReady = false;
            loadAdSlot(interstitialAdSlot);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            adPlaying = true;
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            adPlaying = false;
            closeInterstitialAd();
        }
    };

    /**
     * Creates the five native ad slots, each bound to the view that will host its ad, creates the
     * MoPub interstitial, sizes the title icon container and starts the first interstitial load.
     */
    private void initAdSlots () {

        preRollAdSlot = AdManager.getInstance().createNativeAdSlot(
                AdPlacement.PRE_PLAY,
                (ViewGroup) mediaController.getLoadingView(),
                preRollAdListener);

        playPauseAdSlot = AdManager.getInstance().createNativeAdSlot(
                AdPlacement.PLAY_PAUSE,
                exoCustomView,
                pauseAdListener);

        interstitialAdSlot = AdManager.getInstance().createNativeAdSlot(
                AdPlacement.INTERSTITIAL,
                interstitialContainer,
                interstitialListener);

        titleIconAdSlot = AdManager.getInstance().createNativeAdSlot(
                AdPlacement.TITLE_ICON,
                mediaController.getTitleIconAdContainer(),
                titleAdListener);

        yellowBannerAdSlot = AdManager.getInstance().createNativeAdSlot(
                AdPlacement.YELLOW_BANNER,
                nativeBannerContainer,
                bannerAdListener);

        moPubInterstitial = AdManager.getInstance().createInterstitial(this, moPubListener);

        // The title icon ad area is 140 by 80 dp, pinned to the right edge of its parent.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(DensityUtils.dpToPx(140), DensityUtils.dpToPx(80));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mediaController.getTitleIconAdContainer().setLayoutParams(layoutParams);

        loadInterstitialAd();

    }

    /**
     * Adds the banner container inside the controller view using portrait sizing;
     * onConfigurationChanged swaps its layout per orientation.
     */
    private void setupVideoContainer() {

        nativeBannerContainer = new RelativeLayout(this);

        mediaController.addView(nativeBannerContainer, buildAdLayoutParams(false));
    }

    /**
     * Bottom-centred, wrap-content width, 100 dp tall in landscape or 60 dp in portrait, lifted 40
     * dp from the bottom edge.
     */
    private ViewGroup.LayoutParams buildAdLayoutParams(boolean isLandscape) {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        isLandscape ? DensityUtils.dpToPx(100) : DensityUtils.dpToPx(60));

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0,0,0, DensityUtils.dpToPx(40));

        return layoutParams;
    }

    /**
     * Tolerates a null slot and sends the same keyword string built in onCreate with every
     * request.
     */
    private void loadAdSlot(NativeAdSlot adSlot) {

        if (adSlot == null) {return;}

        Log.v(TAG, "Ad load keywords: " + adKeywords);

         AdRequest request =
                 new AdRequestBuilder()
                         .keywords(adKeywords)
                         .build();

        adSlot.loadAd(request);

    }

    /**
     * Eligible when the list fragment allows it, the user has not rated in this version, fewer
     * than three cancellations are recorded, and playback is past 75%.
     */
    private boolean shouldShowRating() {

        return dramaFragment != null
                && dramaFragment.canShowRating()
                && !hasComment
                && cancelCount <= 2
                && isNearEnd();
    }

    private boolean isEnded() {
        // Only logs the timing; the result is the ended flag set by the finish flow and cleared in
        // onVideoReady.
        Log.v(TAG, "Duration: " + mediaController.getDuration() + " Current: " + mediaController.getCurrentPosition());
        return ended;
    }

    /**
     * Strictly more than 75%, computed in whole percent; for example, 2,760,000 of 3,600,000 ms
     * gives 76 and counts, while 2,700,000 gives 75 and does not.
     */
    private boolean isNearEnd() {
        return mediaController.getCurrentPosition() > 0
                && mediaController.getDuration() > 0
                && ((mediaController.getCurrentPosition() * 100L) / mediaController.getDuration()) > 75L;
    }

    /**
     * Hides the scroll container and adds the fragment to the box and the back stack under its
     * class name; onBackPressed shows the container again.
     */
    public void switchFragment(Fragment fragment, String title) {

        findViewById(R.id.frameLayout_ScrollContainer)
                .setVisibility(View.GONE);

        getSupportFragmentManager()
                .a()
                .addToBackStack(fragment.getClass().getName())
                .a(fragmentBox.getId(), fragment, fragment.getClass().getName())
                .a();

        setTitle(title);

    }

    /**
     * Lollipop and later set the window's status bar colour directly; on KitKat the alpha and
     * colour go to tintManager.
     */
    public void setStatusBar(int color, float alpha){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }

        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){

            tintManager.a(alpha);
            tintManager.a(color);
        }

    }

    /**
     * Switches to a new video. Outgoing state is logged and saved first, a pre-roll is requested,
     * and only when that ad closes are the new fields stored and the video started after a 3
     * second delay.
     */
    public void playVideo(final String link, final String episodeName, final String thumbnail,
                          final String contentType, final String parentCategory, final String scheme,
                          final int playbackType, final int episodeNum,
                          final int partNum) {

        // The make-GIF button is offered only for "video_m3u8" content.
        if (contentType.equals("video_m3u8")) {
            mediaController.getMakeGifView().setVisibility(View.VISIBLE);
        } else {
            mediaController.getMakeGifView().setVisibility(View.GONE);
        }

        logVideoAdStatus();

        // Logs LOADING_CANCEL with the this.* fields, which still describe the previous video
        // because the new values are stored only after the pre-roll closes.
        if (mediaController.isLoading()) {
            logPlaybackEvent(this.episodeNum,
                    this.partNum,
                    this.link,
                    PlayerEvent.LOADING_CANCEL.toString());
        }

        // Switches to full screen if the controller is not already in landscape.
        if (!mediaController.isLandscape()) {
            mediaController.toggleFullScreen();
        }

        // Saves history for the outgoing video while episode, part and link still describe it.
        saveWatchHistory();

        if (mediaController.isPlaying()) {
            mediaController.pause();
        }

        exoCustomView.getVideoSubTitleManager().clear();

        loadVideoAds();

        // The pre-roll native ad shows inside the loading view, and the banner stays hidden until
        // onPlay or onVideoReady brings it back.
        loadAdSlot(preRollAdSlot);
        nativeBannerContainer.setVisibility(View.GONE);

        // The builder is the application-wide instance, so drama, area, type and position are
        // overwritten on each request.
        VideoAdRequestBuilder builder = ((DMApplication) getApplication()).adRequestBuilder;

        builder.setDramaId(drama.getDramaId())
                .setAreaId(String.valueOf(drama.getAreaId()))
                .setAdType("pre-roll")
                .setPlayPosition((int)mediaController.getCurrentPosition()/1000);

        videoAdsPlayer.setAdRequest(builder.build());

        videoAdsPlayer.setAdCallback("pre_roll", new VideoAdCallback() {
            @Override
            public void onAdClosed() {
                Log.v(TAG, "close Ads");

                // Lets onVideoReady start playback instead of holding it paused for the ad.
                adClosed = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        adVideoContainer.setVisibility(View.GONE);

                        if (videoAdsPlayer != null) {
                            videoAdsPlayer.stopAd();
                        }

                        contentCategory = scheme;

                        // If the header is collapsed to toolbar height, it is expanded before the
                        // video starts.
                        if (videoContainer.getHeight() == toolbar.getHeight()) {
                            expandVideo(animDuration);
                        }

                        fadeIn(toolbar);

                        if (mediaController == null) {
                            setupPlayer();
                        }

                        if (episodeNum != 0) {

                            setTitle(drama.getDramaName() + ' ' +
                                    getString(R.string.video_current_episode_num, episodeNum));
                        } else {
                            setTitle(drama.getDramaName() + ' ' +
                                    getString(R.string.video_current_title, episodeName));
                        }

                        // The new video's fields are stored only now, so every log or history
                        // write before this point refers to the previous video.
                        DramaPageExoActivity.this.playbackType = playbackType;
                        DramaPageExoActivity.this.episodeNum = episodeNum;
                        DramaPageExoActivity.this.partNum = partNum;
                        DramaPageExoActivity.this.episodeName = episodeName;
                        DramaPageExoActivity.this.videoSource = parentCategory;
                        DramaPageExoActivity.this.contentType = contentType;
                        DramaPageExoActivity.this.link = link;

                        mediaController.reset();

                        if (mediaController != null) {
                            loadStartTime = System.currentTimeMillis();
                            // Playback starts 3 seconds later; the inner null check covers
                            // onDestroy clearing the controller in the meantime.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mediaController != null) {
                                        mediaController.setVideoInfoAndPlay(link, episodeName,
                                                thumbnail, contentType);
                                    }
                                }
                            }, 3000);

                        }

                    }
                });
            }

            @Override
            public void onAdOpened() {
                Log.v(TAG, "open Ads");

                // A pre-roll that opens while the interstitial is visible is paused right away.
                if (interstitialContainer != null
                        && interstitialContainer.isShown()) {
                    videoAdsPlayer.pauseAd();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adVideoContainer.setVisibility(View.VISIBLE);

                        if (videoContainer.getHeight() == toolbar.getHeight()) {
                            expandVideo(animDuration);
                        }
                    }
                });
            }

            @Override
            public void onAdEvent(AdEvent.AdEventType event, String eventCategory, String adName, int value) {
                logAdEvent(event, eventCategory, adName, value);
            }
        });

        // Starts the request; the callbacks above drive everything that follows.
        videoAdsPlayer.requestAds();
    }

    /**
     * Same pre-roll flow as playVideo, but it loads the given subtitle file and starts playback as
     * soon as the ad closes, without the delay; it does not log a loading cancel, save history, or
     * hide the banner first.
     */
    public void playVideoWithSubTitle(final String link, final String episodeName, final String thumbnail,
                                      final String contentType, final String parentCategory, final String scheme,
                                      String subTitlesFile, final int playbackType, final int episodeNum,
                                      final int partNum) {

        if (contentType.equals("video_m3u8")) {
            mediaController.getMakeGifView().setVisibility(View.VISIBLE);
        } else {
            mediaController.getMakeGifView().setVisibility(View.GONE);
        }

        logVideoAdStatus();

        if (mediaController.isPlaying()) {
            mediaController.pause();
        }

        if (!mediaController.isLandscape()) {
            mediaController.toggleFullScreen();
        }

        // Loads the new subtitle file instead of clearing the subtitle manager.
        exoCustomView.getVideoSubTitleManager().load(subTitlesFile);

        loadVideoAds();

        loadAdSlot(preRollAdSlot);

        VideoAdRequestBuilder builder = ((DMApplication) getApplication()).adRequestBuilder;

        builder.setDramaId(drama.getDramaId())
                .setAreaId(String.valueOf(drama.getAreaId()))
                .setAdType("pre-roll")
                .setPlayPosition((int)mediaController.getCurrentPosition()/1000);

        videoAdsPlayer.setAdRequest(builder.build());

        videoAdsPlayer.setAdCallback("pre_roll", new VideoAdCallback() {
            @Override
            public void onAdClosed() {
                Log.v(TAG, "close Ads");

                adClosed = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        adVideoContainer.setVisibility(View.GONE);

                        if (videoAdsPlayer != null) {
                            videoAdsPlayer.stopAd();
                        }

                        contentCategory = scheme;

                        if (videoContainer.getHeight() == toolbar.getHeight()) {
                            expandVideo(animDuration);
                        }

                        fadeIn(toolbar);

                        if (mediaController == null) {
                            setupPlayer();
                        }

                        if (episodeNum != 0) {

                            setTitle(drama.getDramaName() + ' '
                                    + getString(R.string.video_current_episode_num, episodeNum));
                        } else {
                            setTitle(drama.getDramaName() + ' '
                                    + getString(R.string.video_current_title, episodeName));
                        }

                        DramaPageExoActivity.this.playbackType = playbackType;
                        DramaPageExoActivity.this.episodeNum = episodeNum;
                        DramaPageExoActivity.this.partNum = partNum;
                        DramaPageExoActivity.this.episodeName = episodeName;
                        DramaPageExoActivity.this.videoSource = parentCategory;
                        DramaPageExoActivity.this.contentType = contentType;
                        DramaPageExoActivity.this.link = link;

                        mediaController.reset();

                        if (mediaController != null) {
                            loadStartTime = System.currentTimeMillis();

                            // Starts immediately, unlike the 3 second delay in playVideo.
                            mediaController.setVideoInfoAndPlay(link, episodeName,
                                    thumbnail, contentType);


                        }

                    }
                });
            }

            @Override
            public void onAdOpened() {
                Log.v(TAG, "open Ads");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adVideoContainer.setVisibility(View.VISIBLE);

                        if (videoContainer.getHeight() == toolbar.getHeight()) {
                            expandVideo(animDuration);
                        }
                    }
                });
            }

            @Override
            public void onAdEvent(AdEvent.AdEventType event, String eventCategory, String adName, int value) {
                logAdEvent(event, eventCategory, adName, value);
            }
        });

        videoAdsPlayer.requestAds();
    }

    /**
     * Reports the currently loaded video ad and its position as left behind by an episode change.
     */
    private void logVideoAdStatus() {
        if (videoAdsPlayer != null && videoAdsPlayer.isAdLoaded()) {
            tracker.a(new d.a_2()
                    .a("08. Video_ad")
                    .b("ad " + videoAdsPlayer.getAdName() + "_換集")
                    .c(String.valueOf(videoAdsPlayer.getAdPosition()))
                    .a());
        }
    }

    /**
     * Reports video ad lifecycle events: started and completed carry a device field (empty on API
     * 23 and above), clicked and skipped carry the given value, and every other event type is
     * ignored.
     */
    private void logAdEvent(AdEvent.AdEventType eventType, String eventCategory, String adName, int value) {
        switch (eventType) {
            case STARTED: {
                String deviceId;
                if (Build.VERSION.SDK_INT >= 23) {
                    deviceId = "";
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    deviceId = telephonyManager.getDeviceId();
                }
                tracker.a(new d.a_2()
                        .a(eventCategory)
                        .b("ad " + adName + "_觀看")
                        .c(deviceId)
                        .a());
                break;
            }
            case CLICKED:
            {
                tracker.a(new d.a_2()
                        .a(eventCategory)
                        .b("ad " + adName + "_點擊連結")
                        .c(String.valueOf(value))
                        .a());
                break;
            }
            case SKIPPED:
            {
                tracker.a(new d.a_2()
                        .a(eventCategory)
                        .b("ad " + adName + "_略過")
                        .c(String.valueOf(value))
                        .a());
                break;

            }
            case COMPLETED: {
                String deviceId;
                if (Build.VERSION.SDK_INT >= 23) {
                    deviceId = "";
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    deviceId = telephonyManager.getDeviceId();
                }
                tracker.a(new d.a_2()
                        .a(eventCategory)
                        .b("ad " + adName + "_播放完畢")
                        .c(deviceId)
                        .a());

                break;
            }
            default: {
            }
        }
    }

    /**
     * Fills logger fields 1 to 10 for a player event and sends them. Fields 4 and 5 depend on the
     * event, and events without a branch, such as GIF_CLICK, FINISH or DONE, leave whatever those
     * two fields already held.
     */
    public void logPlaybackEvent(int episodeNum, int partNum, String link, String playerEvent) {

        AdEventLogger.getInstance().setEventField(1, drama.getDramaId());

        AdEventLogger.getInstance().setEventField(2,
                String.valueOf(episodeNum));

        AdEventLogger.getInstance().setEventField(3, drama.getDramaName());

        if (PlayerEvent.CLICK_PLAY.toString().equals(playerEvent)) {

            AdEventLogger.getInstance().setEventField(4, "");
            AdEventLogger.getInstance().setEventField(5, "");
        } else if (PlayerEvent.LOADING_TIMEOUT.toString().equals(playerEvent)
                || PlayerEvent.LOADING_CANCEL.toString().equals(playerEvent)) {

            // Timeout and cancel report the load time in whole seconds from loadDuration, which
            // must be updated before the call.
            AdEventLogger.getInstance().setEventField(4, String.valueOf(loadDuration / 1000L));
            AdEventLogger.getInstance().setEventField(5, "");
        } else if (PlayerEvent.RETRY.toString().equals(playerEvent)) {

            AdEventLogger.getInstance().setEventField(4, "");
            AdEventLogger.getInstance().setEventField(5,
                    TimeFormatter.format(mediaController.getDuration()));
        } else if (PlayerEvent.EFFECTIVE_PLAY.toString().equals(playerEvent)) {

            AdEventLogger.getInstance().setEventField(4, "");
            AdEventLogger.getInstance().setEventField(5,
                    TimeFormatter.format(mediaController.getDuration()));
        } else if (PlayerEvent.LOAD_SUCCESS.toString().equals(playerEvent)) {

            String durationLb = (loadDuration / 1000L) + "秒";
            AdEventLogger.getInstance().setEventField(4, durationLb);
            AdEventLogger.getInstance().setEventField(5,
                    TimeFormatter.format(mediaController.getDuration()));
        }

        AdEventLogger.getInstance().setEventField(6, String.valueOf(drama.getAreaId()));

        AdEventLogger.getInstance().setEventField(7, String.valueOf(partNum));

        // Field 8 is the list fragment's episode count, or empty when that fragment is not
        // attached.
        Fragment fragment =
                getSupportFragmentManager().findFragmentByTag(EpisodeListFragment.class.getName());
        if (fragment == null) {
            AdEventLogger.getInstance().setEventField(8, "");
        } else {
            AdEventLogger.getInstance().setEventField(8,
                    String.valueOf(((EpisodeListFragment) fragment).getEpisodeCount()));
        }

        AdEventLogger.getInstance().setEventField(9, link);
        AdEventLogger.getInstance().setEventField(10, playerEvent);

        AdErrorReporter.sendEvent(this);
    }

    @Override
    protected void onPause() {

        Log.e(TAG, "onPause");

        // History is saved before the controller pauses, while position and episode fields are
        // still current.
        saveWatchHistory();

        mediaController.onActivityPause();
        exoCustomView.setPlayPauseEvent(false);

        super.onPause();
        // The analytics listener is detached after the platform pause and reattached in onResume.
        mediaController.setOnGaCallBackListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e(TAG, "onResume");

        // Keeps the screen on and leaves full screen, then restores full screen only if the
        // activity is locked to landscape.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                tintManager.a(false);
            }
        }

        if (null != exoCustomView) {
            exoCustomView.setPlayPauseEvent(true);
        }

        if (mediaController != null) {

            // The controller is not resumed while a MoPub interstitial is showing, so the video
            // stays paused underneath it.
            if (!adPlaying) {
                mediaController.onActivityResume();
            }

            mediaController.setOnGaCallBackListener(this);

            if (mediaController.isPlayable()) {
                mediaController.setPlayState(1);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.e(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.e(TAG, "onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.e(TAG, "onStop");

        // The banner is hidden while stopped; onPlay and onVideoReady make it visible again.
        if (mediaController != null && nativeBannerContainer != null) {
            nativeBannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Depth-first delete: files in a directory are removed, subdirectories are handled
     * recursively, and then the directory or file itself is deleted.
     */
    public void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.exists()){
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
                }
            }
            fileOrDirectory.delete();
            System.gc();
            Log.e(TAG, String.valueOf(fileOrDirectory.delete()));
        }

    }

    @Override
    protected void onDestroy() {

        // Removes the trimmed clip produced by the GIF flow.
        deleteRecursively(outputFile);
        life.knowledge4.videotrimmer.a_2.a().c();

        // An exit summary is sent only if something was played (type not 0) and the position is
        // not exactly at the end, since a finished video was already reported by
        // onPlaybackFinished.
        if (playbackType != 0 && mediaController.getCurrentPosition() != mediaController.getDuration()) {
            if (playbackType > 2) {
                logPlaybackStart(String.valueOf(playbackType));
                AdEventLogger.getInstance().setEventField(4,
                        videoSource);
                if (playbackType == 3) {

                    AdEventLogger.getInstance().setEventField(5,
                            TimeFormatter.format(mediaController.getCurrentPosition()));
                    AdEventLogger.getInstance().setEventField(6,
                            TimeFormatter.format(mediaController.getDuration()));
                } else if (playbackType == 7) {

                    AdEventLogger.getInstance().setEventField(5,
                            episodeName);

                    AdEventLogger.getInstance().setEventField(6,
                            TimeFormatter.format(mediaController.getCurrentPosition()));

                    AdEventLogger.getInstance().setEventField(7,
                            TimeFormatter.format(mediaController.getDuration()));

                    // "back" when onBackPressed set the short-lived flag for a type 7 item within
                    // the last 1.5 seconds, otherwise "destroy".
                    String flag = (exitedByBack) ? "back" : "destroy";
                    AdEventLogger.getInstance().setEventField(8,
                            flag);

                    if (!contentType.equals("video_titanium_streaming")
                            && !contentType.equals("video_youtube_streaming")) {
                        contentType = "related_media";
                    }

                    AdEventLogger.getInstance().setEventField(9, contentType);
                }
                AdErrorReporter.sendEvent(this);
            }
        }

        super.onDestroy();

        destroyToggle = !destroyToggle;

        // Stops the player if it is playing or has loaded media, then releases it before the views
        // and ad slots are torn down.
        if (mediaController.isPlaying() || mediaController.getDuration() > 0) {
            mediaController.pause();
            mediaController.stop();
        }
        mediaController.release();

        exoCustomView.getVideoSubTitleManager().release();
        exoCustomView.release();
        mediaController.getTitleIconAdContainer().removeAllViews();
        exoCustomView.removeAllViews();

        if (playPauseAdSlot != null) {
            playPauseAdSlot.destroy();
        }

        if (interstitialAdSlot != null) {
            interstitialAdSlot.destroy();
        }

        if(preRollAdSlot != null) {
            preRollAdSlot.destroy();
        }

        if(titleIconAdSlot != null) {
            titleIconAdSlot.destroy();
        }

        if (yellowBannerAdSlot != null) {
            yellowBannerAdSlot.destroy();
        }

        // The video container and ad overlay are emptied and the ad fragment removed so no view
        // outlives this activity.
        videoContainer.removeAllViews();

        videoAdsPlayer.stopAd();
        removeFragment(videoAdsPlayer);

        adVideoContainer.removeAllViews();

        videoAdsPlayer = null;

        // Clearing the controller lets pending delayed tasks, such as playVideo's 3 second start,
        // see null and do nothing.
        mediaController = null;

        if (teachDialog != null) {
            teachDialog.dismiss();
            teachDialog = null;
        }

        g_2.a((Context) this).i();

        moPubInterstitial.destroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Applies orientation changes by hand: portrait restores the 16:9 header, 20 sp subtitles and
     * the short banner; landscape goes full screen with a full-size container, 25 sp subtitles,
     * the tall banner and the title icon ad.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.e(TAG, "onConfigurationChanged");

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e(TAG, "onConfigurationChanged.3");

            if (teachDialog != null) {
                teachDialog.dismissAllowingStateLoss();
            }

            // Leaves the controller's full-screen mode if it is still in landscape.
            if (mediaController.isLandscape()) {
                mediaController.toggleFullScreen();
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                tintManager.a(true);
            }

            toolbar.setVisibility(View.VISIBLE);
            videoUpButton.setVisibility(View.VISIBLE);

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Same 16:9 sizing as setupPlayer, recomputed because the portrait width differs from
            // the landscape one.
            int height = (screenWidth *9) /16;
            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height));

            videoContainer.requestLayout();

            screenChangeListener.onPortrait();

            mediaController.setLandscape(false);
            mediaController.getTitleIconAdContainer().setVisibility(View.INVISIBLE);

            if (nativeBannerContainer != null) {
                nativeBannerContainer.setLayoutParams(buildAdLayoutParams(false));
            }

            if (subTitleView != null) {
                subTitleView.setTextSize(20);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(TAG, "onConfigurationChanged.4");

            // The teach dialog is shown on entering landscape until the stored version code
            // matches the running one, reusing a single dialog instance.
            if (isPlayerTeachNeeded()) {
                if (teachDialog == null) {
                    teachDialog = new PlayerTeachDialog();
                }

                teachDialog.show(getSupportFragmentManager().a(),
                        "PlayerTeachDialog Full Screen");
            }

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                tintManager.a(false);
            }
            toolbar.setVisibility(View.VISIBLE);
            videoUpButton.setVisibility(View.INVISIBLE);

            videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            videoContainer.setFitsSystemWindows(true);
            screenChangeListener.onLandscape();

            mediaController.setLandscape(true);
            mediaController.getTitleIconAdContainer().setVisibility(View.VISIBLE);

            if (nativeBannerContainer != null) {
                nativeBannerContainer.setLayoutParams(buildAdLayoutParams(true));
            }

            if (subTitleView != null) {
                subTitleView.setTextSize(25);
            }

        }

    }

    /**
     * Builds a three-row dialog (rate, give advice, cancel) with 48 dp rows; autoDismiss is off,
     * so each handler dismisses the dialog itself and then leaves full screen.
     */
    private void showRatingDialog() {

        final com.afollestad.materialdialogs.MaterialDialog dialog;

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextView fiveStar = new TextView(this);
        final TextView giveAdvice = new TextView(this);
        final TextView cancel = new TextView(this);

        fiveStar.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(48)));
        giveAdvice.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(48)));
        cancel.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(48)));

        fiveStar.setGravity(Gravity.CENTER);
        giveAdvice.setGravity(Gravity.CENTER);
        cancel.setGravity(Gravity.CENTER);

        fiveStar.setText(R.string.rating5star);
        giveAdvice.setText(R.string.give_advice);
        cancel.setText(R.string.cancel);

        layout.addView(fiveStar);
        layout.addView(giveAdvice);
        layout.addView(cancel);

        dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .customView(layout, false)
                .autoDismiss(false)
                .build();

        fiveStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Persists the rated flag for this version name so shouldShowRating stops offering
                // the dialog, then opens this package's store listing.
                hasComment = true;
                UserPrefs.put(DramaPageExoActivity.this,
                        "has_comment_" + AppInfo.getVersionName(), hasComment);

                startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + getPackageName())
                        )
                );
                dialog.dismiss();

                exitFullscreen();
            }
        });

        giveAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(
                        Intent.ACTION_SENDTO,
                        Uri.parse("mailto:feedback@mail.example")
                );

                // The mail subject combines the app version name, the device model and the API
                // level.
                String subject = "[Android 追劇瘋"
                        + AppInfo.getVersionName()
                        + "] - "
                        + Build.MODEL
                        + " - API "
                        + Build.VERSION.SDK_INT;

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                startActivity(emailIntent);
                dialog.dismiss();

                exitFullscreen();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // commentCancelled blocks the dialog for the rest of this activity, and the
                // persisted count stops it for this version name after the third cancellation.
                commentCancelled = true;
                cancelCount++;
                UserPrefs.put(DramaPageExoActivity.this,
                        "comment_cancel_count_" + AppInfo.getVersionName(),
                        cancelCount);

                dialog.dismiss();

                exitFullscreen();
            }
        });

        dialog.show();
    }

    /**
     * Returns true only when the activity is locked to landscape; in that case it toggles the
     * controller out of full screen and syncs exoCustomView with the new play and orientation
     * state.
     */
    private boolean exitFullscreen() {

        boolean isFullScreen = false;
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mediaController.toggleFullScreen();

            exoCustomView.updatePlaybackState(mediaController.isPlaying(),
                    mediaController.isLandscape());

            exoCustomView.setPlayPauseEvent(mediaController.isPlaying());
            isFullScreen = true;
        }

        return isFullScreen;
    }

    private boolean isLongVideo () {
        // Long means more than 60,000 ms, so a clip of exactly one minute does not qualify for the
        // end or back interstitial.
        return mediaController != null
                && mediaController.getDuration() > 60000L;
    }

    /**
     * Back goes through a chain: rating dialog if eligible, then the score dialog or an
     * interstitial while a long video plays, then closing a visible interstitial, and only then
     * leaving full screen or the screen itself.
     */
    @Override
    public void onBackPressed() {

        if (shouldShowRating() && !commentCancelled) {

            showRatingDialog();
            if (mediaController.isPlaying()) {
                mediaController.pause();
            }

        } else if (interstitialContainer != null
                && !interstitialContainer.isShown()
                && isLongVideo()
                && mediaController.isPlaying()) {

            // The score dialog replaces the interstitial only when the router enables it and its
            // day schedule allows it.
            if (DramaIntentRouter.getInstance().isScoreDialogEnabled() && shouldShowScoreDialog()) {

                if (mediaController.isPlaying()) {
                    mediaController.pause();
                }
                new ScoreDialog(this, R.style.CustomScoreDialog).show();

            } else {

                showInterstitialAd();
            }

        } else if (interstitialContainer != null
                && interstitialContainer.isShown()) {

            // Closing also preloads another interstitial and tries the next episode.
            closeInterstitialAd();

        } else {

            Log.e(TAG, "COUNT=" + getSupportFragmentManager().d());
            // When the fragment manager's d() returns 1, the list container is shown again and the
            // title is reset to the drama name.
            if (getSupportFragmentManager().d() == 1) {
                findViewById(R.id.frameLayout_ScrollContainer)
                        .setVisibility(View.VISIBLE);

                setTitle(drama.getDramaName());
            }

            // In landscape, back only leaves full screen; the activity finishes only from
            // portrait, after logging ad and DONE events.
            if (!exitFullscreen()) {

                if (videoAdsPlayer != null && videoAdsPlayer.isAdLoaded()) {
                    tracker.a(new d.a_2()
                            .a("08. Video_ad")
                            .b("ad " + videoAdsPlayer.getAdName() + "_Back")
                            .c(String.valueOf(videoAdsPlayer.getAdPosition()))
                            .a());
                }

                if (mediaController.isPlayable()) {
                    logPlaybackEvent(episodeNum, partNum, link, PlayerEvent.DONE.toString());
                }

                super.onBackPressed();
            }

            // For type 7 the flag stays true for 1.5 seconds so a destroy following this back
            // press is labelled "back"; other types clear it at once.
            if (playbackType == 7) {
                exitedByBack = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitedByBack = false;
                    }
                }, 1500);

            } else {
                exitedByBack = false;
            }
        }
    }

    /**
     * Puts the app bar back at zero offset and runs a zero-length nested pre-scroll so the
     * behaviour takes that offset into account before the header grows.
     */
    private void resetAppBarScroll() {

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        AppBarLayout.Behavior behavior =
                (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams()).getBehavior();

        if (behavior != null) {

            behavior.setTopAndBottomOffset(0);

            behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, null, 0,0, new int[2]);
        }
    }

    /**
     * Grows the video container from zero to its target height while fading the toolbar and
     * up-button backgrounds out; on the final frame it sets fixed layout params and fades the up
     * icon in over 200 ms.
     */
    public void expandVideo(final int duration){

        if (mediaController != null) {

            videoUpButton.setClickable(true);

            maskView.setVisibility(View.GONE);

            controlsVisible = true;

            resetAppBarScroll();

            AppBarLayout.LayoutParams layoutParams =
                    (AppBarLayout.LayoutParams) collapsingLayout.getLayoutParams();

            // Enter-always without the scroll flag keeps the expanded header from scrolling away.
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            collapsingLayout.setLayoutParams(layoutParams);

            videoContainer.measure(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            // Landscape fills the parent, portrait uses the 16:9 height of the screen width.
            final int finalHeight = mediaController.isLandscape() ? RelativeLayout.LayoutParams.MATCH_PARENT : ((screenWidth *9) /16);

            if (mediaController != null) {

                mediaController.setPadding(0, 0, 0, 0);
                if (mediaController.isLoading()) {
                    mediaController.getLoadingView().setVisibility(View.VISIBLE);
                }

                videoContainer.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                setStatusBar(ContextCompat.getColor(this, R.color.black), 1F);

                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        if (interpolatedTime == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout.LayoutParams params =
                                            new RelativeLayout.LayoutParams(
                                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                                    finalHeight);
                                    params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.imageView_videoup);
                                    videoContainer.setLayoutParams(params);
                                    toolbar.getBackground().setAlpha(0);
                                    videoUpButton.setAlpha(0);
                                    videoUpButton.getBackground().setAlpha(255);
                                    videoUpButton.setBackground(ContextCompat.getDrawable(DramaPageExoActivity.this, R.mipmap.ic_videoup));
                                    videoUpButton.animate().alpha(1).setDuration(200).start();
                                }
                            });
                        } else {

                            // Intermediate frames scale linearly; for example, at time 0.5 with a
                            // 607 px target the height is 303 px and the background alpha is 127.
                            int alpha = (int) ((1 - interpolatedTime) * 255);
                            toolbar.getBackground().setAlpha(alpha);
                            videoUpButton.getBackground().setAlpha(alpha);
                            videoContainer.getLayoutParams().height =
                                    (int)(finalHeight * interpolatedTime);
                            videoContainer.requestLayout();
                        }
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                animation.setDuration(duration);
                videoContainer.startAnimation(animation);
            }
        }
    }

    /**
     * Shrinks the video down to a toolbar-sized square while fading the theme-coloured toolbar,
     * up-button mask and status bar in; the header then scrolls and snaps with the content.
     */
    public void collapseVideo(int duration){

        controlsVisible = false;

        AppBarLayout.LayoutParams layoutParams =
                (AppBarLayout.LayoutParams) collapsingLayout.getLayoutParams();
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        collapsingLayout.setLayoutParams(layoutParams);

        // The start height is read once from the last measure pass and the animation shrinks from
        // there.
        final int finalHeight = videoContainer.getMeasuredHeight();
        mediaController.hideController();
        // The loading view stays visible only if the video is both playable and still loading.
        if (!mediaController.isPlayable() || !mediaController.isLoading()) {
            mediaController.getLoadingView().setVisibility(View.GONE);
        }

        toolbar.setBackgroundColor(ContextCompat.getColor(this, themeColor));

        Drawable dra = ContextCompat.getDrawable(this, R.mipmap.ic_videoupmask);
        dra.setColorFilter(ContextCompat.getColor(this, themeColor), PorterDuff.Mode.SRC_IN);
        videoUpButton.setBackground(dra.mutate());


        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            RelativeLayout.LayoutParams params =
                                    new RelativeLayout.LayoutParams(
                                            toolbar.getHeight(),
                                            toolbar.getHeight());

                            // The final video box is a square of toolbar height next to the up
                            // button, with 5 px padding, faded back in over 200 ms.
                            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.imageView_videoup);
                            mediaController.setPadding(5, 5, 5, 5);
                            videoContainer.setLayoutParams(params);
                            toolbar.getBackground().setAlpha(255);
                            videoUpButton.getBackground().setAlpha(255);
                            videoContainer.animate().alpha(1).setDuration(200).start();

                            setStatusBar(ContextCompat.getColor(DramaPageExoActivity.this, themeColor), 1F);
                        }
                    });
                } else {
                    // For example, at time 0.25 the backgrounds reach alpha 63, the video is at
                    // 75% opacity, and the height is 75% of the start height.
                    int alpha = (int) (interpolatedTime * 255);
                    setStatusBar(ContextCompat.getColor(DramaPageExoActivity.this, themeColor), interpolatedTime);
                    toolbar.getBackground().setAlpha(alpha);
                    videoUpButton.getBackground().setAlpha(alpha);
                    videoContainer.setAlpha(1-interpolatedTime);

                    // Shrinking stops once the height falls below the toolbar height, so the final
                    // frame's params take over from there.
                    if (videoContainer.getLayoutParams().height >= toolbar.getHeight()) {
                        videoContainer.getLayoutParams().height =
                                finalHeight - (int)(finalHeight * interpolatedTime);
                    }

                    videoContainer.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);
        videoContainer.startAnimation(animation);
    }

    /**
     * Playback layout of the shared logger: type, drama id, name, episode and part in fields 1 to
     * 5; callers add more fields and send.
     */
    private void logPlaybackStart(String playbackType) {
        AdEventLogger.getInstance().setEventField(1, playbackType);
        AdEventLogger.getInstance().setEventField(2, drama.getDramaId());
        AdEventLogger.getInstance().setEventField(3, drama.getDramaName());
        AdEventLogger.getInstance().setEventField(4, String.valueOf(episodeNum));
        AdEventLogger.getInstance().setEventField(5,
                String.valueOf(partNum));
    }

    /**
     * Load layout: type, drama id, name, the given content name, a constant "1" and the current
     * video URL in fields 1 to 6.
     */
    private void logPlaybackLoad(String playbackType, String contentName) {

        AdEventLogger.getInstance().setEventField(1, playbackType);
        AdEventLogger.getInstance().setEventField(2, drama.getDramaId());
        AdEventLogger.getInstance().setEventField(3, drama.getDramaName());
        AdEventLogger.getInstance().setEventField(4,
                contentName);
        AdEventLogger.getInstance().setEventField(5,
                "1");
        AdEventLogger.getInstance().setEventField(6, mediaController.getCurrentVideoUrl());
    }

    /**
     * Overwrites only field 6, leaving the other staged fields as they are.
     */
    private void logVideoUrl() {
        AdEventLogger.getInstance().setEventField(6, mediaController.getCurrentVideoUrl());
    }


    private void saveWatchHistory() {
        // Saved only for numbered episodes with a known duration and at most 95% watched; the
        // router is prepared before the frame and values are captured.
        if (mediaController != null && canSaveHistory()) {

            DramaIntentRouter.getInstance().prepareHistoryUpdate();
            final int screenWidth = getResources().getDisplayMetrics().widthPixels;
            final int height = (screenWidth *9) /16;
            // The frame, position, duration, episode, part and link are all read on the calling
            // thread before handing off, so the task does not depend on later state.
            final Bitmap thumbnail = mediaController.getTextureView().getBitmap(screenWidth, height);
            final int currentPosition = (int) mediaController.getCurrentPosition();
            final int duration = (int) mediaController.getDuration();
            final int historyEpisodeNum = episodeNum;
            final int historyPartNum = partNum;
            final String historyLink = link;

            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    DramaHistory history = new DramaHistory();
                    history.setDramaId(drama.getDramaId());
                    history.setDramaName(drama.getDramaName());
                    history.setEpisodeNum(historyEpisodeNum);
                    history.setEpisodePartNum(historyPartNum);
                    history.setUpdatedAt(new Date());
                    history.setCurrentPosition(currentPosition);
                    history.setDuration(duration);
                    history.setLink(historyLink);
                    // Concatenates id, episode and part without separators; for example, id "D12",
                    // episode 3 and part 1 give "D1231".
                    String fileName = drama.getDramaId() + historyEpisodeNum + historyPartNum;
                    String filePath = saveThumbnail(thumbnail, fileName);
                    history.setFilePath(filePath);

                    DramaIntentRouter.getInstance().saveHistory(history);
                }
            });
        }
    }

    /**
     * Both checks must pass; for example, 57 of 60 minutes gives 95 and is still saved, while 58
     * minutes gives 96 and is not.
     */
    private boolean canSaveHistory() {
        boolean isNotFinished = mediaController.getDuration() > 0
                && (mediaController.getCurrentPosition() * 100 / mediaController.getDuration()) <= 95L;
        boolean isFromInventory = mediaController.isPlayable() && episodeNum != 0 && partNum != 0;

        return isNotFinished && isFromInventory;
    }

    /**
     * Writes the frame as a quality-50 JPEG into the app's private "imageDir" directory and
     * returns its absolute path, or an empty string if anything throws.
     */
    private String saveThumbnail(Bitmap bitmapImage, String name) {

        String path = "";

        try {
        File directory = getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, name + ".jpg");

            FileOutputStream fos;

            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
            path = mypath.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * For numbered episodes, seeks to the saved position only when the stored link matches and
     * less than 95% was watched; a changed link is written back to history without seeking.
     */
    private void restorePlaybackPosition() {
        if (episodeNum != 0 && partNum != 0) {

            DramaHistory history = DramaIntentRouter.getInstance()
                    .getHistory(drama.getDramaId(),
                            episodeNum,
                            partNum);

            if (history != null && history.getLink().equals(link)
                    && ((float)history.getCurrentPosition() / mediaController.getDuration()) < 0.95) {

                mediaController.seekTo((long)history.getCurrentPosition());
            } else if (history != null && !history.getLink().equals(link)) {

                history.setLink(link);
                DramaIntentRouter.getInstance().saveHistory(history);

            }
        }
    }

    /**
     * Pauses the content and requests a mid-roll for the current position in seconds; closing the
     * ad hides the overlay, restarts playback and shows the controller.
     */
    private void playMidRollAd(String index) {
        if (mediaController.isPlaying()) {
            mediaController.pause();
        }

        VideoAdRequestBuilder builder = ((DMApplication) getApplication()).adRequestBuilder;

        builder.setDramaId(drama.getDramaId())
                .setAreaId(String.valueOf(drama.getAreaId()))
                .setAdType("mid-roll")
                .setPlayPosition((int)mediaController.getCurrentPosition()/1000);

        videoAdsPlayer.setAdRequest(builder.build());

        // The index makes each mid-roll's callback tag distinct, such as "mid_roll_1" and
        // "mid_roll_2".
        videoAdsPlayer.setAdCallback("mid_roll_" + index, new VideoAdCallback() {
            @Override
            public void onAdClosed() {

                adVideoContainer.setVisibility(View.GONE);
                videoAdsPlayer.stopAd();
                mediaController.start();
                mediaController.showController();
                exoCustomView.setPlayPauseEvent(true);
            }

            @Override
            public void onAdOpened() {
                adVideoContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdEvent(AdEvent.AdEventType eventType, String eventCategory, String adName, int value) {

                logAdEvent(eventType, eventCategory, adName, value);
            }
        });

        videoAdsPlayer.requestAds();
    }

    /**
     * Reports a qualifying play. A deep-link episode is credited once and then cleared; any other
     * play reports inventory or behind-the-scenes labels and logs EFFECTIVE_PLAY.
     */
    @Override
    public void onEffectivePlay() {

        if (deepLink != null
                && deepLink.getEpisode() != null
                && episodeNum == Integer.valueOf(deepLink.getEpisode())) {

            tracker.a(new d.a_2()
                    .a("11.外部來源播放次數")
                    .b(drama.getDramaName() +
                            "_" + deepLink.getEpisode() +
                            "_播放")
                    .c(deepLink.getSource() + "_" + deepLink.getCampaign())
                    .a());

            deepLink.markPlayed();
            // Clearing the deep link means later effective plays in this activity take the normal
            // branch.
            deepLink = null;

            Log.d(TAG,"11.外部來源播放次數isAlreadyPlayThreeMinutes");

        } else {
            // Part-numbered plays send three reports at increasing scope: episode with part,
            // episode, and drama.
            if (partNum != 0) {
                tracker.a(new d.a_2()
                        .a("02. 播放狀況")
                        .b("Inventory")
                        .c(drama.getDramaName() + "_第" + String.valueOf(episodeNum) + "集_" + String.valueOf(partNum) + "Part")
                        .a());

                tracker.a(new d.a_2()
                        .a("02. 播放狀況")
                        .b("Marketing")
                        .c(drama.getDramaName() + "_第" + String.valueOf(episodeNum) + "集")
                        .a());

                tracker.a(new d.a_2()
                        .a("02. 播放狀況")
                        .b("Backend")
                        .c(drama.getDramaName())
                        .a());
                Log.d(TAG,"播放狀況_Inventory" + episodeName + partNum);
            } else {
                // Without a part, only the "behind_the_scenes" category is reported, with area 99
                // labelled as "Partner".
                if (contentCategory != null) {
                    if (contentCategory.equals("behind_the_scenes")) {

                        if(drama.getAreaId() == 99){
                            tracker.a(new d.a_2()
                                    .a("02. 播放狀況")
                                    .b("Partner")
                                    .c(drama.getDramaName() + "_" + episodeName)
                                    .a());
                        }else{
                            tracker.a(new d.a_2()
                                    .a("02. 播放狀況")
                                    .b("花絮")
                                    .c(drama.getDramaName() + "_" + episodeName)
                                    .a());
                        }

                        Log.d(TAG,"播放狀況_花絮" + episodeName + partNum);
                    }
                }
            }

            logPlaybackEvent(episodeNum, partNum, link, PlayerEvent.EFFECTIVE_PLAY.toString());
        }
    }

    @Override
    public void onPlayButtonClick() {
    }

    public boolean isVideoPlayable() {
        return mediaController.isPlayable();
    }

    public void showSnackbar(String text) {
        Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onPauseButtonClick() {
        // Maps the category to a label; any other category still reports, with a null label, and
        // no report is sent when the category is null.
        String label = null;
        if (contentCategory != null) {
            if (contentCategory.equals("behind_the_scenes")) {
                label = "花絮";
            } else if (contentCategory.equals("offical_video")) {
                label = "正片";
            } else if (contentCategory.equals("music")) {
                label = "OST";
            }
            tracker.a(new d.a_2()
                    .a("02. 播放狀況")
                    .b("Pause Button")
                    .c(label)
                    .a());
            Log.d(TAG, "Pause Button" + label);
        }
    }

    @Override
    public void onLoginSuccess(MemberSsoResult result) {
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onLoginFailed() {
    }

    /**
     * Collapse and expand animations take 200 ms; toggleVideoView locks input for one or two of
     * these periods.
     */
    private final static int animDuration = 200;

    /**
     * A colour resource id, resolved with ContextCompat wherever it is applied.
     */
    private int themeColor = R.color.pink;

    private PlayerTeachDialog teachDialog;
    private ImageView videoUpButton;
    private RelativeLayout collapsingLayout;
    private FrameLayout fragmentBox;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Its visibility is how the activity tells whether an interstitial is currently on screen.
     */
    private RelativeLayout interstitialContainer;

    private NativeAdSlot playPauseAdSlot;

    private NativeAdSlot interstitialAdSlot;

    private boolean isAnimating = false;

    private Window window;

    private com.e.a.a_2 tintManager;


    private DeepLinkInfo deepLink;

    /**
     * Becomes true when a pre-roll closes; onVideoReady keeps playback paused while it is false.
     */
    private boolean adClosed = false;

    /**
     * Set by the native and MoPub interstitial listeners; playEndAd shows an interstitial only
     * when it is true.
     */
    private boolean interstitialReady = false;

    private FrameLayout videoContainer;

    private FrameLayout adVideoContainer;

    private Drama drama;

    private VideoAdsPlayer videoAdsPlayer;

    private ChocoMediaControllerView mediaController;

    private DramaVideoExoCustomView exoCustomView;

    /**
     * The last native interstitial loaded; showNativeInterstitial renders it and does nothing
     * while it is null.
     */
    private com.mopub.nativeads.NativeAd nativeAd;

    private EpisodeListFragment dramaFragment;

    /**
     * True while a MoPub interstitial is on screen, so onResume does not restart the video under
     * it.
     */
    private boolean adPlaying = false;

    private View maskView;

    private NativeAdSlot titleIconAdSlot;

    private NativeAdSlot preRollAdSlot;

    private NativeAdSlot yellowBannerAdSlot;

    private RelativeLayout nativeBannerContainer;

    private String adKeywords = "";

    private com.mopub.mobileads.MoPubInterstitial moPubInterstitial;

    /**
     * Stays 0 until the first pre-roll closes; onDestroy skips its exit report while it is 0.
     */
    private int playbackType = 0;
    /**
     * 0 marks content without an episode number, which never auto-advances, never saves history
     * and uses episodeName in labels.
     */
    private int episodeNum = 0;
    private int partNum = 0;
    private String episodeName;
    private String videoSource = "";
    private String contentType = "";
    private String link = "";
    /**
     * Set from the scheme passed to playVideo and read by the pause-button and effective-play
     * reports.
     */
    private String contentCategory = null;

    private boolean destroyToggle = true;
    private boolean exitedByBack = false;

    /**
     * True from the end of playback until the next ready state.
     */
    private boolean ended = false;
    /**
     * Milliseconds from loadStartTime to ready or timeout; it is reported in whole seconds.
     */
    private long loadDuration = 0L;

    // Rating
    private boolean hasComment = false;
    private boolean commentCancelled = false;
    private int cancelCount = 0;

    /**
     * True while the video header is expanded; setThemeColor recolours the collapsed chrome only
     * when it is false.
     */
    private boolean controlsVisible = true;
    /**
     * False while a toolbar fade is running, so the home button is ignored mid-animation.
     */
    private boolean toolbarEnabled = true;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // When the toolbar is enabled, the home case falls through to the default branch and the
        // superclass handles it.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!toolbarEnabled) {
                    Log.e(TAG, "isAnimationRunning");
                    result = false;
                    break;
                }

            default: {
                Log.e(TAG, "onOptionsItemSelected");
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    /**
     * In landscape only the toolbar fades; in portrait the toolbar and up button fade only while
     * the header is expanded.
     */
    @Override
    public void onControllerHidden() {

        if (mediaController != null) {
            if (mediaController.isLandscape()) {
                fadeOut(toolbar);
            } else if (controlsVisible){
                fadeOut(toolbar);
                fadeOut(videoUpButton);
            }
        }
    }

    /**
     * The up button returns only in portrait, while the toolbar always fades back in.
     */
    @Override
    public void onControllerShown() {

        if (mediaController != null) {
            if (!mediaController.isLandscape()) {
                fadeIn(videoUpButton);
            }
            fadeIn(toolbar);
        }
    }

    /**
     * Skipped if the view is already invisible; while the 300 ms fade runs, an ImageView is
     * unclickable or the toolbar is marked disabled, and both are restored at the end.
     */
    protected void fadeOut(final View view) {
        if (view.getVisibility() != View.INVISIBLE) {
            view.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (view instanceof ImageView) {
                                view.setClickable(false);
                            } else if (view instanceof Toolbar) {
                                toolbarEnabled = false;
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.INVISIBLE);
                            if (view instanceof ImageView) {
                                view.setClickable(true);
                            } else if (view instanceof Toolbar) {
                                toolbarEnabled = true;
                            }
                        }
                    });
        }
    }

    /**
     * Mirror of fadeOut: it runs only if the view is not visible and sets VISIBLE when the 300 ms
     * fade ends.
     */
    protected void fadeIn(final View view) {

        if (view.getVisibility() != View.VISIBLE) {
            view.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (view instanceof ImageView) {
                                view.setClickable(false);
                            } else if (view instanceof Toolbar) {
                                toolbarEnabled = false;
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                            if (view instanceof ImageView) {
                                view.setClickable(true);
                            } else if (view instanceof Toolbar) {
                                toolbarEnabled = true;
                            }
                        }
                    });
        }
    }

    /**
     * Stores the colour for later collapses and tints the header background; mask, toolbar,
     * up-button mask and status bar are recoloured now only if the header is collapsed.
     */
    public void setThemeColor(int color) {
        themeColor = color;
        collapsingLayout.setBackgroundColor(ContextCompat.getColor(this, color));

        if (!controlsVisible) {
            maskView.setBackgroundColor(ContextCompat.getColor(this, color));
            toolbar.setBackgroundColor(ContextCompat.getColor(this, color));
            Drawable dra = ContextCompat.getDrawable(this, R.mipmap.ic_videoupmask);
            dra.setColorFilter(ContextCompat.getColor(this, color), PorterDuff.Mode.SRC_IN);
            videoUpButton.setBackground(dra.mutate());

            setStatusBar(ContextCompat.getColor(this, color), 1F);
        }
    }

    public void setFavorite(boolean isFavorite) {
        drama.setFavorite(isFavorite);
    }

    public boolean isFavorite() { return drama.isFavorite(); }

    private ScreenChangeListener screenChangeListener = new ScreenChangeListener() {
        @Override
        public void onLandscape() {

            // Builds the screen name from drama id and name plus the episode number for numbered
            // parts, or episodeName otherwise, before passing it to tracker.
            if (episodeNum != 0 && partNum != 0) {
                tracker.a("Player_" + drama.getDramaId() + '_'
                        + drama.getDramaName() + "_EP_" + episodeNum);
                tracker.a(new d.c_2().a());
            } else {
                tracker.a("Player_" + drama.getDramaId() + '_'
                        + drama.getDramaName() + '_' + episodeName);
                tracker.a(new d.c_2().a());
            }

            // In landscape the ad overlay fills the parent so video ads match the full-screen
            // player.
            exoCustomView.updatePlaybackState(mediaController.isPlaying(),
                    true);
            adVideoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            Log.e(TAG, "isLandscape");
        }

        @Override
        public void onPortrait() {

            // In portrait the ad overlay returns to the player's 16:9 height.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int height = (screenWidth *9) /16;

            exoCustomView.updatePlaybackState(mediaController.isPlaying(),
                    false);
            adVideoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height));

            Log.e(TAG, "isPortrait");
        }
    };

    /**
     * Renders the stored native interstitial into the container with a 48 dp close control at the
     * top right (13 dp margins) that runs closeInterstitialAd.
     */
    private void showNativeInterstitial() {
        if (nativeAd != null) {

            interstitialContainer.removeAllViews();

            RelativeLayout.LayoutParams btnParam = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(48), DensityUtils.dpToPx(48));
            btnParam.setMargins(DensityUtils.dpToPx(13),
                    DensityUtils.dpToPx(13),
                    DensityUtils.dpToPx(13),
                    DensityUtils.dpToPx(13));
            btnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            ImageView closeBtn = new ImageView(this);
            closeBtn.setLayoutParams(btnParam);

            View view = LayoutInflater.from(this).inflate(R.layout.ad_interstitial, null);

            nativeAd.prepare(view);
            nativeAd.renderAdView(view);

            AdManager.getInstance().decorateAdView(view);

            ImageView coverImage = (ImageView) view.findViewById(R.id.imageView_AdInterstitial_Cover);
            ImageView coverBackground = (ImageView) view.findViewById(R.id.imageView_AdInterstitial_CoverBackground);

            // The cover drawable is copied through its constant state and mutated, so the
            // background copy can change without affecting the cover image.
            if (coverImage.getDrawable() != null
                    && coverImage.getDrawable().getConstantState() != null) {

                coverBackground.setImageDrawable(
                        coverImage.getDrawable()
                                .getConstantState()
                                .newDrawable()
                                .mutate());
            }


            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v(TAG, "onNativeDismissed");
                    closeInterstitialAd();
                }
            });

            interstitialContainer.addView(view);
            interstitialContainer.addView(closeBtn);
        }
    }

    /**
     * Renders the native ad into a banner view, then places a close overlay above it in the banner
     * container; clicking the overlay removes both.
     */
    private void showYellowNativeBanner(NativeAd nativeAd) {

        View view = LayoutInflater.from(this).inflate(R.layout.ad_yellow_native_close, null);

        AdbertNativeADView yellowView = new AdbertNativeADView(this);

        NativeBanner yellowBanner = new NativeBanner(this);
        yellowView.addView(yellowBanner);

        nativeAd.prepare(yellowView);
        nativeAd.renderAdView(yellowView);

        nativeBannerContainer.removeAllViews();
        nativeBannerContainer.addView(yellowView);
        nativeBannerContainer.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeBannerContainer.removeAllViews();
            }
        });

        // Supplies default call-to-action text when the ad leaves the button empty.
        if (yellowBanner.getCtaBtn().getText().toString().isEmpty()) {
            yellowBanner.getCtaBtn().setText("立即前往");
        }
    }
}
