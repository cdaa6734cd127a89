/*
 * Plays a list of recommended videos one at a time in a 16:9 player, with a title row below it. An
 * overlay seek bar and a mute icon sit inside the player, and previous/next controls step through
 * the list. The player's state callbacks drive the flow. One state clears loading and forces mute.
 * Another pauses playback if the view is hidden or paused, then fades in the seek bar. A third
 * stops the video and auto-advances. The host calls play() when the view is shown, suspend() when
 * it is hidden, and release() at the end. The flags shown, loading, ended and pausedByUser tie
 * these paths together.
 */
package com.welsavo.app.brivetec.views.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.k;
import com.lorderia.ChocoMediaControllerView;
import com.lorderia.listener.HolderOptions;
import com.lorderia.listener.PlayerCallbacks;
import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.common.Constants;
import com.welsavo.app.brivetec.common.DensityUtils;
import com.welsavo.app.brivetec.model.RecommendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 預告片播放
 *
 */
public class RecoHorizontalPlayerPreView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, HolderOptions, PlayerCallbacks.PlaybackListener, PlayerCallbacks.ControllerStatusListener {

    /**
     * Supplies the previous/next image views and the view holder handed to the media controller.
     */
    private PlayerControls controls;
    private ChocoMediaControllerView mediaController;
    private SeekBar seekBar;
    private ImageView muteIcon;
    private TextView titleText;
    private com.google.android.gms.analytics.f analytics;
    private k imageLoader;

    /**
     * True between play() and suspend(); while false, state 4 pauses playback.
     */
    private boolean shown = false;
    private boolean muted = true;
    private boolean ended = false;
    /**
     * Set when a source is requested and cleared only in the state 2 branch; while set, new
     * sources, next and back are all ignored.
     */
    private boolean loading = false;
    /**
     * Set by resumeView and cleared by pauseView; when set, state 4 pauses playback.
     */
    private boolean pausedByUser = false;
    /**
     * Index into items, kept within 0..size-1 by the bounds checks in setPlayNext and setPlayBack.
     */
    private int currentIndex = 0;
    private List<RecommendItem> items = new ArrayList<>();

    /**
     * Together with playCount, limits the play report to once per state 4; playCount counts
     * progress callbacks, not time.
     */
    private boolean reported = false;
    private int playCount;

    /**
     * The XML constructors build no views and keep the empty list, so play() would fail on them.
     */
    public RecoHorizontalPlayerPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecoHorizontalPlayerPreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Precondition: items must be non-empty, because the first item is read below to set the
     * loading page.
     */
    public RecoHorizontalPlayerPreView(Context context, List<RecommendItem> items, String sectionSource) {
        super(context);
        setOrientation(VERTICAL);
        this.items = items;
        this.analytics = com.google.android.gms.analytics.c_2.a(context).a(Constants.GA_TRACKING_ID);
        imageLoader = g_2.b(getContext());

        this.controls = new PlayerControls(getContext(), this);

        // The height is the screen width scaled to 16:9 with integer division; for example, 1080 *
        // 9 / 16 = 607.
        int height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        mediaController = new ChocoMediaControllerView(getContext(), controls.getStaticNativeViewHolder());
        mediaController.setControllerMode(false);
        mediaController.setOnControllerViewStatus(this);
        mediaController.findRootGroup(this);
        mediaController.setOnSeekBarChangeListener(this);
        // Forwards the controller's play/pause events to the control views.
        mediaController.setOnPlayPauseEventListener(new PlayerCallbacks.PlayPauseListener() {
            @Override
            public void onPlay() {
                controls.setPlayPauseEvent(true);
            }

            @Override
            public void onPause() {
                controls.setPlayPauseEvent(false);
            }
        });
        addView(mediaController, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        addView(createTitleRow());

        // The seek bar and mute icon are added inside the controller so they overlay the video.
        mediaController.addView(createSeekBar());
        mediaController.addView(createMuteButton());

        mediaController.setLoadingViewOnlyPage(items.get(currentIndex).getLoadingPage());

        controls.getImageViewNext().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPlayNext(true);
            }
        });
        controls.getImageViewPrevious().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setPlayBack(true);
            }
        });

        // Sets the initial previous/next visibility for index 0.
        updateNavButtons();
        setPadding(DensityUtils.dpToPx(12), 0, DensityUtils.dpToPx(12), DensityUtils.dpToPx(24));
    }

    private RelativeLayout createTitleRow() {
        RelativeLayout titleRow = new RelativeLayout(getContext());
        titleRow.setPadding(
                DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10)
        );
        titleRow.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams tParam = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(270), LayoutParams.WRAP_CONTENT);
        tParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tParam.addRule(RelativeLayout.CENTER_VERTICAL);
        titleText = new TextView(getContext());
        titleText.setTextSize(12);
        titleText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.black));
        titleText.setLayoutParams(tParam);

        RelativeLayout.LayoutParams bParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bParam.addRule(RelativeLayout.CENTER_VERTICAL);
        TextView button = new TextView(getContext());
        button.setText("去瞧瞧");
        button.setTextSize(12);
        button.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.recommend_player_go));
        button.setLayoutParams(bParam);

        titleRow.addView(titleText);
        titleRow.addView(button);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens whichever item is current when tapped, so the target follows next/back.
                items.get(currentIndex).open(getContext());
            }
        });

        return titleRow;
    }

    private ImageView createMuteButton() {
        muteIcon = new ImageView(getContext());
        // Runs after muteIcon is assigned; the icon starts in the muted state to match the default
        // field value.
        setImageViewMuteDrawable(muted);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(30),
                DensityUtils.dpToPx(30)
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(
                DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10),
                DensityUtils.dpToPx(10)
        );
        muteIcon.setLayoutParams(params);
        muteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMute();
            }
        });
        return muteIcon;
    }

    private void setImageViewMuteDrawable(boolean isMuted) {
        if (isMuted) {
            loadIcon(muteIcon, R.mipmap.ic_volume_mute_white);
        } else {
            loadIcon(muteIcon, R.mipmap.ic_volume_up_white);
        }
    }

    private void loadIcon(ImageView imageView, int resourceID) {
        imageLoader.a(Integer.valueOf(resourceID)).a(imageView);
    }

    /**
     * Flips the stored state, then applies it to the player and the icon.
     */
    private void toggleMute() {
        muted = !muted;
        mediaController.setMute(muted);
        setImageViewMuteDrawable(muted);
    }

    /**
     * Applies a mute state to the player and icon without changing the muted field.
     */
    private void setToggleMute(boolean isMuted) {
        mediaController.setMute(isMuted);
        setImageViewMuteDrawable(isMuted);
    }

    private SeekBar createSeekBar() {
        // Inflated with no parent, so layout params are set by hand below. A max of 1000 sets the
        // progress scale that onProgressChanged mirrors.
        seekBar = (SeekBar) LayoutInflater.from(getContext()).inflate(R.layout.adapter_recommend_horizontal_player_seekbarview, null);
        seekBar.setMax(1000);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Starts invisible; the state 4 branch fades it in, and setPlayWithSource fades it out
        // again.
        seekBar.setAlpha(0f);
        seekBar.setLayoutParams(params);
        // Drags on this overlay bar are forwarded to the controller's own seek handlers.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean boo) {
                mediaController.onProgressChanged(seekBar, progress, boo);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mediaController.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaController.onStopTrackingTouch(seekBar);
            }
        });
        return seekBar;
    }

    /**
     * Resumes the controller lifecycle only while shown, and always clears pausedByUser.
     */
    public void pauseView() {
        if (shown) {
            mediaController.lifecycleResume();
        }
        pausedByUser = false;
    }

    /**
     * Pauses the controller lifecycle and sets pausedByUser, so the next state 4 callback pauses
     * playback.
     */
    public void resumeView() {
        mediaController.lifecyclePause();
        pausedByUser = true;
    }

    public void release() {
        mediaController.lifecycleDestroy();
    }

    /**
     * shown is set before pauseView so the lifecycle resume actually runs. After a state 2
     * callback, play() restarts the current video if it is not playing instead of loading a source
     * again.
     */
    public void play() {
        shown = true;
        pauseView();
        if (ended) {
            if (!mediaController.isPlaying()) {
                mediaController.start(); // replay
            }
        } else {
            setPlayWithSource(currentIndex);
        }
    }

    public void suspend() {
        shown = false;
        resumeView();
    }

    /**
     * Loads the item at index into the controller, updates the title and nav buttons, and resets
     * ended for the new source.
     */
    private void setPlayWithSource(int index) {
        Log.v("currentPlayPosition","currentPlayPosition"+ index);
        if (loading) {
            return;
        }
        RecommendItem item = items.get(index);
        // A null item leaves loading false, so a later request can proceed.
        if (item != null) {
            loading = true;
            ended = false;
            String hash = item.getHash();
            String uid = item.getUid();
            String title = item.getTitle();
            mediaController.setVideoInfoAndPlay(hash, "", "", uid);
            titleText.setText(title);
            updateNavButtons();

            // Hides the overlay bar only if it is fully visible; it returns on the state 4
            // callback.
            if (seekBar.getAlpha() == 1) {
                seekBar.animate().alpha(0f).setDuration(300).start();
            }

        }
    }

    /**
     * Example: with 3 items and currentIndex 2, 3 <= 2 fails and nothing happens. reportSwitch
     * runs before the increment, so it describes the video being left.
     */
    private synchronized void setPlayNext(boolean isPlayByHand) {
        if (currentIndex + 1 <= items.size() - 1 && !loading) {
            reportSwitch(isPlayByHand);
            setPlayWithSource(++currentIndex);
        }
    }

    private synchronized void setPlayBack(boolean isPlayByHand) {
        if (currentIndex - 1 >= 0 && !loading) {
            reportSwitch(isPlayByHand);
            setPlayWithSource(--currentIndex);
        }
    }

    /**
     * Only manual switches are reported; auto-advance passes false. The position is divided by
     * 1000 with integer division, so 12345 becomes 12.
     */
    private void reportSwitch(boolean butt) {
        if (butt) {
            RecommendItem item = items.get(currentIndex);
            analytics.a(new com.google.android.gms.analytics.d.a_2()
                            .a("01.預告播放狀況")
                            .b("切換預告")
                            .c(item.getTrackingLabel() + "_" + mediaController.getCurrentPosition() / 1000L)
                            .a()
            );
        }
    }

    /**
     * Example: with 3 items at index 2, only previous is visible; with a single item, both are
     * hidden.
     */
    private void updateNavButtons() {
        if (items.size() == 1) {
            controls.getImageViewPrevious().setVisibility(INVISIBLE);
            controls.getImageViewNext().setVisibility(INVISIBLE);
        } else if (currentIndex == 0) {
            controls.getImageViewPrevious().setVisibility(INVISIBLE);
            controls.getImageViewNext().setVisibility(VISIBLE);
        } else if (currentIndex == items.size() - 1) {
            controls.getImageViewPrevious().setVisibility(VISIBLE);
            controls.getImageViewNext().setVisibility(INVISIBLE);
        } else {
            controls.getImageViewPrevious().setVisibility(VISIBLE);
            controls.getImageViewNext().setVisibility(VISIBLE);
        }
    }

    @Override
    public void onControllerHide() {
        collapseSeekBar();
    }

    @Override
    public void onControllerShow() {
        expandSeekBar();
    }

    /**
     * Mirrors the controller's progress into the overlay bar; the parameter shadows the field,
     * hence this.seekBar.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean boo) {
        this.seekBar.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs only when the margin is 0, so repeated show callbacks do nothing. The margins animate
     * from 0 to 10dp over 300 ms.
     */
    private synchronized void expandSeekBar() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        if (params.leftMargin == 0) {
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int padding = (int) (interpolatedTime * DensityUtils.dpToPx(10));
                    params.setMargins(padding, padding, padding, padding);
                    seekBar.setLayoutParams(params);
                }
            };
            a.setDuration(300);
            seekBar.startAnimation(a);
        }
    }

    /**
     * The mirror of expandSeekBar: runs only when the margin is exactly 10dp, then shrinks it back
     * to 0.
     */
    private synchronized void collapseSeekBar() {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        if (params.leftMargin == DensityUtils.dpToPx(10)) {
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int margin = (int) (DensityUtils.dpToPx(10) * (1 - interpolatedTime));
                    params.setMargins(margin, margin, margin, margin);
                    seekBar.setLayoutParams(params);
                }
            };
            a.setDuration(300);
            seekBar.startAnimation(a);
        }
    }

    /**
     * Changes to views are posted so they run on the view's thread, after the callback returns.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 2: {
                // Handled once per source: setPlayWithSource resets ended, and that reset
                // re-enables this branch.
                if (!ended) {
                    ended = true;
                    loading = false;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setToggleMute(true);
                        }
                    });
                }
                break;
            }
            case 4: {
                if (playWhenReady && !shown) {
                    mediaController.pause();
                } else if (pausedByUser) {
                    mediaController.pause();
                }
                // Restarts the progress count, so each state 4 callback can lead to one new play
                // report.
                playCount = 0;
                reported = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (seekBar.getAlpha() == 0f) {
                            seekBar.animate().alpha(1f).setDuration(300).start();
                        }
                    }
                });
                break;
            }
            // At the last item, setPlayNext does nothing, so playback only stops.
            case 5: {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mediaController.stop();
                        setPlayNext(false);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each callback counts once; the fifth call after the last state 4 reset sends the report and
     * sets reported, so further calls do nothing.
     */
    @Override
    public void onPlayProgress(int playPosition) {
        if (!reported) {
            playCount++;
            if (playCount >= 5) {
                reported = true;
                RecommendItem item = items.get(currentIndex);
                analytics.a(new com.google.android.gms.analytics.d.a_2()
                                .a("01.預告播放狀況")
                                .b("播放")
                                .c(item.getTrackingLabel())
                                .a()
                );
            }

        }
    }
}
