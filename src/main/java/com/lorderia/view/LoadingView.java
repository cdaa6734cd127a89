/*
 * Overlay shown while media loads. It inflates a layout with a text-and-progress row, a
 * top-cropped background image, a play icon and a container for an optional content view, and
 * exposes each through getters. setContent places the content view in that container. setContent,
 * showContent, hideContent and onConfigurationChanged share the contentView and landscape fields
 * to choose one of two arrangements. In portrait the text row is centered with the content below
 * it; in landscape the content is centered with the row above it.
 */
package com.lorderia.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorderia.AppResources;
import com.lorderia.util.DpUtil;

public class LoadingView extends RelativeLayout {

    /**
     * When false, setContent still removes any previous content but neither stores nor adds the
     * new view.
     */
    public boolean enabled = true;

    private boolean landscape = false;

    private View contentView;
    private RelativeLayout rootContainer,adContainer;

    private TextView loadingText;
    private ProgressBar loadingProgress;
    private RelativeLayout rootLayout;
    private LinearLayout textProgressLayout;
    /**
     * Holds the params most recently built for the content view; each layout call replaces it.
     */
    private RelativeLayout.LayoutParams contentParams;
    private ImageView playImage;
    private TopCropImageView backgroundImage;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(createView(), params);

    }

    protected View createView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootLayout = (RelativeLayout) inflater.inflate(AppResources.Layout.loadview_exo,null);
        bindViews(rootLayout);

        return rootLayout;
    }
    private void bindViews(View rootLayout) {
        textProgressLayout = (LinearLayout) rootLayout.findViewById(AppResources.Id.linearLayout_exo_loading);
        backgroundImage = (TopCropImageView) rootLayout.findViewById(AppResources.Id.imageViewBackGround_exo);
        playImage = (ImageView) rootLayout.findViewById(AppResources.Id.imagViewPlay_exo);
        loadingText = (TextView) rootLayout.findViewById(AppResources.Id.textView_exo_loading);
        loadingProgress = (ProgressBar) rootLayout.findViewById(AppResources.Id.progressBar_exo);
        rootContainer = (RelativeLayout) rootLayout.findViewById(AppResources.Id.relativelayout_exo_loadingview);
        adContainer = (RelativeLayout) rootLayout.findViewById(AppResources.Id.adView_exo_loading);
    }

    public LinearLayout getLinearLayoutTextandProgress(){

        return textProgressLayout;
    }

    public TextView getLoadingTextView() {
        return loadingText;
    }

    public ProgressBar getLoadingProgressBar(){

        return loadingProgress;
    }

    public RelativeLayout getRootContainer(){

        return rootContainer;
    }

    /**
     * Returns the inflated layout, not the top view of the hierarchy that View.getRootView
     * normally gives, so callers get this overlay's own root.
     */
    @Override
    public View getRootView(){

        return rootLayout;
    }

    public TopCropImageView getImageViewBackGround(){

        return backgroundImage;
    }

    public ImageView getImageViewPlay(){

        return playImage;
    }

    /**
     * Makes the stored content visible and reapplies the arrangement for the stored orientation.
     * It does not put the view back into the container, so after hideContent the view stays
     * detached until setContent runs again.
     */
    public void showContent(){
        if (contentView != null){
            contentView.setVisibility(View.VISIBLE);
        }

        if (landscape) {
            layoutLandscape();
        } else {
            layoutPortrait();
        }
    }

    /**
     * Detaches the content but keeps the reference and the landscape flag, so a later showContent
     * lays out for the last orientation. A landscape arrangement is undone here so the text row
     * returns to the center.
     */
    public void hideContent() {
        if (contentView != null) {
            adContainer.removeView(contentView);
        }
        if (landscape) {
            layoutPortrait();
        }
    }

    /**
     * The old content is removed first so the container never holds two of them. Layout params are
     * set before addView, so the view joins with its final size and rules.
     */
    public void setContent(View contentView, boolean landscape) {
        if (this.contentView != null) {
            adContainer.removeView(this.contentView);
        }
        if (enabled) {
            this.contentView = contentView;
            this.landscape = landscape;
            if (landscape) {
                layoutLandscape();
            } else {
                layoutPortrait();
            }
            adContainer.addView(this.contentView);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is tracked only while content is set. Any orientation other than portrait or
        // landscape leaves the layout unchanged.
        if (contentView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                landscape = false;
                layoutPortrait();
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscape = true;
                layoutLandscape();
            }
        }
    }

    /**
     * Without content, only the text row is recentered. With content, a 320 by 50 dp box,
     * converted by DpUtil.toPx, sits directly below the row and is centered horizontally.
     */
    public void layoutPortrait(){

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textProgressLayout.setLayoutParams(params);

        if(contentView != null){
            contentParams = new RelativeLayout.LayoutParams(DpUtil.toPx(320),DpUtil.toPx(50));
            contentParams.addRule(RelativeLayout.BELOW, textProgressLayout.getId());
            contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentView.setLayoutParams(contentParams);
        }
    }

    /**
     * Does nothing without content, so the text row keeps the params it last had. Otherwise the
     * 418 by 220 dp content box is centered and the row sits above it with a 50 dp top margin.
     */
    public void layoutLandscape(){

        if (contentView != null){

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE,contentView.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, DpUtil.toPx(50), 0, 0);
            textProgressLayout.setLayoutParams(params);

            contentParams = new RelativeLayout.LayoutParams(DpUtil.toPx(418),DpUtil.toPx(220));
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentView.setLayoutParams(contentParams);
        }
    }

}
