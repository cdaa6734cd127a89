/*
 * Loading overlay: every constructor chains to the three-argument one, which inflates the loadview
 * layout and keeps references to its children for the getters. Those children are the background
 * image, the play icon, the text-and-progress row, the loading text, the progress bar and the
 * inner container. An optional extra view can be placed under the text-and-progress row, sized 320
 * by 50 dp and centered horizontally. Only one extra view is kept at a time, and a new one is
 * added only while attachable is true.
 */
package com.welsavo.library.chocomedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavo.library.chocomedia.R;
import com.welsavo.library.chocomedia.util.YoutubeConfig;

public class LoadingView extends RelativeLayout {

    private RelativeLayout rootLayout;
    private TopCropImageView backgroundImage;
    private ImageView playImage;
    private LinearLayout textProgressLayout;
    private TextView loadingText;
    private ProgressBar progressBar;

    private RelativeLayout loadingContainer;

    /**
     * When false, setExtraView still removes the current extra view but adds nothing and keeps the
     * old reference.
     */
    public boolean attachable = true;
    private View extraView;

    public LoadingView(Context context) {
        this(context,null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addView(createRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected View createRootView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast needs the loadview layout's root to be a RelativeLayout, and the extra view
        // rules below rely on that.
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.loadview, null);
        bindViews(rootLayout);
        return rootLayout;
    }

    private void bindViews(View rootLayout) {
        textProgressLayout = (LinearLayout) rootLayout.findViewById(R.id.LinearLayout_loading);
        backgroundImage = (TopCropImageView) rootLayout.findViewById(R.id.imageViewBackGround);
        playImage = (ImageView) rootLayout.findViewById(R.id.imagViewPlay);
        loadingText = (TextView) rootLayout.findViewById(R.id.textView_loading);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progressBar);
        loadingContainer = (RelativeLayout) rootLayout.findViewById(R.id.relativelayout_loadingview);
    }

    public LinearLayout getLinearLayoutTextandProgress(){
        return textProgressLayout;
    }
    public TextView getLoadingTextView() {
        return loadingText;
    }
    public ProgressBar getLoadingProgressBar() {
        return progressBar;
    }
    public RelativeLayout getRootContainer() {
        return loadingContainer;
    }

    /**
     * Returns the inflated layout instead of the top of the window hierarchy that View.getRootView
     * normally gives.
     */
    @Override
    public View getRootView() {
        return rootLayout;
    }

    public TopCropImageView getImageViewBackGround(){
        return backgroundImage;
    }

    public ImageView getImageViewPlay(){
        return playImage;
    }

    /**
     * Only changes visibility; a view that hideExtraView removed is not added back here.
     */
    public void showExtraView() {
        if (extraView != null) {
            extraView.setVisibility(VISIBLE);
        }
    }

    /**
     * Detaches the extra view but keeps the reference, so showExtraView cannot bring it back.
     */
    public void hideExtraView() {
        if (extraView != null) {
            rootLayout.removeView(extraView);
        }
    }

    public void setExtraView(View view) {
        // Removes the previous extra view first so repeated calls do not stack views.
        if (extraView != null) {
            rootLayout.removeView(extraView);
        }

        if (attachable) {
            // The new view replaces the reference only here; when attachable is false the old,
            // already removed view is still held.
            this.extraView = view;
            // LayoutParams here is RelativeLayout.LayoutParams, so the BELOW rule works; it needs
            // the text-and-progress row to carry an id from the layout.
            LayoutParams params = new LayoutParams(YoutubeConfig.dpToPx(320), YoutubeConfig.dpToPx(50));
            params.addRule(RelativeLayout.BELOW, textProgressLayout.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            extraView.setLayoutParams(params);

            rootLayout.addView(extraView);
        }
    }
}
