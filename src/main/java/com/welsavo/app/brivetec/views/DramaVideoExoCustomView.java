/*
 * Inflates a player control layout and passes its child ids and a progress listener to a
 * StaticNativeViewHolder. It keeps the play buttons, the ad container, the ad-mark seek bar, the
 * subtitles and a sales banner in step with playback. Position updates reach the seek bar, the
 * subtitle manager and the banner through progressListener. updatePlaybackState stores orientation
 * and playing state and chooses which play button is visible. setPlayPauseEvent reuses whatever
 * orientation was stored last.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lorderia.listener.HolderOptions;
import com.lorderia.view.StaticNativeViewHolder;
import com.lorderia.view.ViewIdConfig;
import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.common.DensityUtils;
import com.welsavo.app.brivetec.player.subtitle.SubTitleManager;
import com.welsavo.app.brivetec.utils.ScreenUtils;

public class DramaVideoExoCustomView extends RelativeLayout {
    private String TAG = DramaVideoExoCustomView.class.getSimpleName();
    private View rootView;
    private StaticNativeViewHolder nativeViewHolder;
    private RelativeLayout adsContainer;
    private AdMarkSeekBar seekBar;
    private ImageView playButton;
    private ImageView miniPlayButton;
    private SubTitleManager subTitleManager;
    private TextView salesTitleView;
    private TextView currentTime;
    private TextView currentTimeCompact;
    private ImageView scaleButton;
    private ImageButton gifButton;
    private RequestManager imageLoader;
    private boolean landscape = false;
    private boolean isPlaying = false;

    public DramaVideoExoCustomView(Context context) {
        this(context, null);
    }

    public DramaVideoExoCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DramaVideoExoCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with no parent, so layout params on the XML root are ignored; the view is then
        // added filling this layout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.video_exo_custom_view, null);
        this.addView(rootView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Must run after rootView is set, because every lookup goes through it.
        initViews();
    }

    public void initViews() {
        seekBar = (AdMarkSeekBar) rootView.findViewById(R.id.seekBar_exo_player);
        playButton = (ImageView) rootView.findViewById(R.id.imageView_exo_play);
        miniPlayButton = (ImageView) rootView.findViewById(R.id.imageView_exo_play_mini);
        gifButton = (ImageButton) rootView.findViewById(R.id.makeGif);
        adsContainer = (RelativeLayout) rootView.findViewById(R.id.relativeLayout_exo_BriveTec_Landscape_Ads);
        subTitleManager = new SubTitleManager();
        currentTime = (TextView) rootView.findViewById(R.id.currenttime_exo);
        currentTimeCompact = (TextView) rootView.findViewById(R.id.currenttime_exo_c);
        scaleButton = (ImageView) rootView.findViewById(R.id.imageView_exo_scale);
        imageLoader = Glide.with(getContext());

        //init custom view
        ViewIdConfig customViewIdConfig = new ViewIdConfig.Builder(rootView.getId())
                .playButtonId(playButton.getId())
                .seekBarId(seekBar.getId())
                .scaleButtonId(scaleButton.getId())
                .currentTimeId(currentTime.getId())
                .currentTimeCompactId(currentTimeCompact.getId())
                .routeButtonId(rootView.findViewById(R.id.media_exo_route_button).getId())
                .setPlaybackEnabled(false)
                .gifButtonId(gifButton.getId())
                .setProgressListener(progressListener)
                .build();

        //create and bind viewExoCustomViewHolder
        nativeViewHolder = new StaticNativeViewHolder().bind(rootView, customViewIdConfig);


        // The compact button forwards taps to playButton, so both share whatever click handling is
        // attached to playButton.
        miniPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playButton.performClick();
            }
        });
    }

    public void setSubTitleTextView(TextView subTitleTextView) {
        subTitleManager.bindSubTitleView(subTitleTextView);
    }

    public void setSalseTitleContainer(FrameLayout salesTitleContainer) {
        // Each call creates and adds a new banner, but only the latest one is kept in
        // salesTitleView for show and hide.
        salesTitleView = new TextView(getContext());
        salesTitleView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.alpha_30_black));
        salesTitleView.setText("星海奇航 冠名支持 大家快去商店下載 XD");
        salesTitleView.setTextSize(20);
        salesTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        salesTitleView.setGravity(Gravity.CENTER);

        // A 50 dp strip along the bottom of the container, raised 20 dp from its bottom edge.
        FrameLayout.LayoutParams salesTitleParmas = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(50), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        salesTitleParmas.setMargins(0, 0, 0, DensityUtils.dp(20));
        salesTitleContainer.addView(salesTitleView, salesTitleParmas);
    }

    public void addAdView(View view) {
        RelativeLayout.LayoutParams rlp;
        if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
            // landscape
        }
        // Every added ad view is 418 by 220 dp and centred in the container.
        rlp = new RelativeLayout.LayoutParams(DensityUtils.dp(418), DensityUtils.dp(220));
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adsContainer.addView(view, rlp);
    }

    public void clearAdViews() {
        adsContainer.removeAllViews();
    }

    public StaticNativeViewHolder getStaticNativeViewHolder() {
        return nativeViewHolder;
    }

    public AdMarkSeekBar getSeekBarPlayer() {
        return seekBar;
    }

    public SubTitleManager getVideoSubTitleManager() {
        return subTitleManager;
    }

    /**
     * Does not change the stored orientation; it uses the value from the last updatePlaybackState
     * call.
     */
    public void setPlayPauseEvent(boolean isPlaying) {
        updateAdsVisibility(isPlaying);
        applyPlayingState(isPlaying);
    }

    private void applyPlayingState(boolean isPlaying) {
        if (isPlaying) {
            showPauseState();
        } else {
            showPlayState();
        }
    }

    private void updateAdsVisibility(boolean isPlaying) {
        // Ads show only while paused in landscape; in every other case the container is GONE.
        if (!isPlaying && isLandscape()) {
            adsContainer.setVisibility(View.VISIBLE);
        } else {
            adsContainer.setVisibility(View.GONE);
        }
    }

    public void updatePlaybackState(boolean isPlaying, boolean landscape) {
        setLandscape(landscape);
        setIsPlaying(isPlaying);
        applyPlayingState(isPlaying);
        updateAdsVisibility(isPlaying);
        // The width can change with orientation, so the marks are recomputed against the new
        // width.
        seekBar.redrawMarks();

        if (isLandscape()) {
            playButton.setVisibility(View.GONE);
            miniPlayButton.setVisibility(View.VISIBLE);
        } else {
            miniPlayButton.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLandscape() {
        return landscape;
    }

    private void setLandscape(boolean isLandscape) {
        this.landscape = isLandscape;
    }

    private void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    private void showPlayState() {
        setIsPlaying(false);
        loadImage(playButton, R.mipmap.player_portrait_play);
        loadImage(miniPlayButton, R.mipmap.btn_player_play);
    }

    /**
     * Sets isPlaying as well, so the field always matches the icon shown.
     */
    private void showPauseState() {
        setIsPlaying(true);
        loadImage(playButton, R.mipmap.player_portrait_pause);
        loadImage(miniPlayButton, R.mipmap.btn_player_pause);
    }

    private void loadImage(ImageView view, int resourceId) {
        // Glide loads the drawable resource into the button.
        imageLoader.load(resourceId).into(view);
    }

    // receives playback position updates
    private HolderOptions progressListener = new HolderOptions() {
        @Override
        public void onPositionChanged(int position) {
            seekBar.setCurrentPosition(position);
            subTitleManager.updatePosition(position);

            // Example: at 3000 ms the banner is shown and at 7000 ms it is hidden; at exactly 5000
            // ms neither branch changes it.
            if (salesTitleView != null && position < 5000 && !salesTitleView.isShown())
                salesTitleView.setVisibility(View.VISIBLE);
            else if (salesTitleView != null && position > 5000 && salesTitleView.isShown())
                salesTitleView.setVisibility(View.GONE);
        }
    };
}
