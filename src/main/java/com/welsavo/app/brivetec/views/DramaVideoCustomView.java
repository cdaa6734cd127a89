/*
 * Builds the video control overlay. It inflates a fixed layout, finds the control views, and gives
 * their ids to a controller view holder, whose position listener feeds the seek bar and the
 * subtitles. Callers push state in through updatePlayerState or setPlayPauseEvent. Both swap the
 * play/pause icons with Glide, and both show the landscape ad area only while paused in landscape.
 * setPlayPauseEvent reads the orientation flag that only updatePlayerState sets.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.helper.DimenUtil;
import com.welsavo.app.brivetec.media.subtitle.VideoSubTitleManager;
import com.welsavo.app.brivetec.util.ScreenUtil;
import com.welsavo.library.chocomedia.ControllerConfig;
import com.welsavo.library.chocomedia.ControllerConfigBuilder;
import com.welsavo.library.chocomedia.listener.PositionListener;
import com.welsavo.library.chocomedia.view.ControllerViewHolder;

public class DramaVideoCustomView
        extends RelativeLayout
{
    private View contentView;
    private RelativeLayout landscapeAdsLayout;
    private String tag = DramaVideoCustomView.class.getSimpleName();
    AdMarkSeekBar seekBarPlayer;
    private ControllerViewHolder staticNativeViewHolder;
    ImageView playButton;
    private boolean isLandscape = false;
    private boolean isPlaying = false;
    VideoSubTitleManager videoSubTitleManager;
    private RequestManager requestManager;
    
    private TextView currentTimeText;
    private TextView currentTimeCText;
    
    private ImageView scaleButton;
    
    private ImageView playMiniButton;
    /**
     * A field initializer runs before the constructor body calls initViews, so this listener
     * already exists when it is passed into the controller config.
     */
    private PositionListener playerEventListener = new DramaVideoCustomView$2(this);
    
    public DramaVideoCustomView(Context context)
    {
        this(context, null);
    }
    
    public DramaVideoCustomView(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }
    
    public DramaVideoCustomView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
        // With no parent given, the attributes on the layout's root are ignored, so the explicit
        // MATCH_PARENT (-1) params below make the content fill this view.
        this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.video_custom_view, null);
        
        addView(this.contentView, new RelativeLayout.LayoutParams(-1, -1));
        initViews();
    }
    
    /**
     * Must run after contentView is inflated, because every lookup goes through it. Calling it
     * again creates a new subtitle manager, so any text view set earlier would have to be set
     * again.
     */
    public void initViews()
    {
        this.seekBarPlayer = ((AdMarkSeekBar)this.contentView.findViewById(R.id.seekBar_player));
        this.playButton = ((ImageView)this.contentView.findViewById(R.id.imageView_play));
        this.playMiniButton = ((ImageView)this.contentView.findViewById(R.id.imageView_play_mini));
        this.landscapeAdsLayout = ((RelativeLayout)this.contentView.findViewById(R.id.relativeLayout_BriveTec_Landscape_Ads));
        this.videoSubTitleManager = new VideoSubTitleManager();
        this.currentTimeText = ((TextView)this.contentView.findViewById(R.id.currenttime));
        this.currentTimeCText = ((TextView)this.contentView.findViewById(R.id.currenttime_c));
        this.scaleButton = ((ImageView)this.contentView.findViewById(R.id.imageView_scale));
        
        this.requestManager = Glide.with(getContext());
        
        // The config carries view ids rather than views, and bind then receives contentView, the
        // view those ids were found in.
        ControllerConfig config = new ControllerConfigBuilder(this.contentView.getId()).setPlayButtonId(this.playButton.getId()).setSeekBarId(this.seekBarPlayer.getId()).setScaleButtonId(this.scaleButton.getId()).setCurrentTimeViewId(this.currentTimeText.getId()).setSecondaryTimeViewId(this.currentTimeCText.getId())
                .setOption(Boolean.valueOf(false)).setPositionListener(this.playerEventListener).build();
        
        this.staticNativeViewHolder = new ControllerViewHolder().bind(this.contentView, config);
        this.playMiniButton.setOnClickListener(new DramaVideoCustomView$1(this));
    }
    
    public void setSubTitleTextView(TextView textView)
    {
        this.videoSubTitleManager.setTextView(textView);
    }
    
    public void addLandscapeAd(View view)
    {
        // The orientation check has no effect: both orientations use the same ad size
        if (ScreenUtil.getWidth(getContext()) > ScreenUtil.getHeight(getContext()))
        {
        }
        // The ad gets a fixed 418 by 220 size converted to pixels. Rule 13 is CENTER_IN_PARENT.
        // Added views accumulate until removeLandscapeAds is called, and
        // updateLandscapeAdsVisibility controls whether the area shows.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtil.toPx(418), DimenUtil.toPx(220));
        layoutParams.addRule(13);
        this.landscapeAdsLayout.addView(view, layoutParams);
    }
    
    public void removeLandscapeAds()
    {
        this.landscapeAdsLayout.removeAllViews();
    }
    
    public ControllerViewHolder getStaticNativeViewHolder()
    {
        return this.staticNativeViewHolder;
    }
    
    public AdMarkSeekBar getSeekBarPlayer()
    {
        return this.seekBarPlayer;
    }
    
    public VideoSubTitleManager getVideoSubTitleManager()
    {
        return this.videoSubTitleManager;
    }
    
    /**
     * Keeps the stored orientation, and leaves the playing flag and button visibility unchanged.
     * For example, playing=false after updatePlayerState(..., true) shows the ad area and the play
     * icon.
     */
    public void setPlayPauseEvent(boolean playing)
    {
        updateLandscapeAdsVisibility(playing);
        updatePlayIcon(playing);
    }
    
    private void showPlayIcon()
    {
        loadIcon(this.playButton, R.mipmap.ic_play_portrait);
        loadIcon(this.playMiniButton, R.mipmap.btn_player_play);
    }
    
    private void showPauseIcon()
    {
        loadIcon(this.playButton, R.mipmap.ic_stop_portrait);
        loadIcon(this.playMiniButton, R.mipmap.btn_player_pause);
    }
    
    /**
     * Glide sets the resource asynchronously and replaces any earlier request on the same
     * ImageView, so fast toggles end with the latest icon.
     */
    private void loadIcon(ImageView imageView, int resId)
    {
        this.requestManager.load(Integer.valueOf(resId)).into(imageView);
    }
    
    /**
     * The flags are set before updateLandscapeAdsVisibility reads isLandscape. Moving that call
     * earlier would use the previous orientation. Landscape shows only the mini button and
     * portrait only the large one, and GONE (8) takes the hidden one out of the layout.
     */
    public void updatePlayerState(boolean playing, boolean landscape)
    {
        setLandscape(landscape);
        setIsPlaying(playing);
        updatePlayIcon(playing);
        updateLandscapeAdsVisibility(playing);
        this.seekBarPlayer.refresh();
        if (isLandscape())
        {
            this.playButton.setVisibility(8);
            this.playMiniButton.setVisibility(0);
            return;
        }
        this.playMiniButton.setVisibility(8);
        this.playButton.setVisibility(0);
    }
    
    private void updatePlayIcon(boolean playing)
    {
        if (playing)
        {
            showPauseIcon();
            return;
        }
        showPlayIcon();
    }
    
    /**
     * The area is VISIBLE (0) only when paused in landscape. For example, playing=false with
     * landscape=true shows it, and playing=false with landscape=false hides it.
     */
    private void updateLandscapeAdsVisibility(boolean playing)
    {
        if ((playing) || (!isLandscape()))
        {
            this.landscapeAdsLayout.setVisibility(8);
            return;
        }
        this.landscapeAdsLayout.setVisibility(0);
    }
    
    private boolean isLandscape()
    {
        return this.isLandscape;
    }
    
    private void setLandscape(boolean landscape)
    {
        this.isLandscape = landscape;
    }
    
    private void setIsPlaying(boolean playing)
    {
        this.isPlaying = playing;
    }
}
