/*
 * Wraps an inflated media item layout. Every constructor inflates it, caches its children and adds
 * it to fill this view. Getters hand those children to callers. showTitleOnly and showAllExtras
 * switch between two modes: the title alone, or the border, feedback, share and playing label
 * without the title.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.common.DensityUtils;

/**
 * For expandable listview item's media layout
 */
public class ExpandableMediaView extends RelativeLayout {
    /**
     * Every constructor inflates and binds the children. Built through the XML constructors,
     * the inflated layout is added inside any children declared in XML.
     */
    private View rootView;
    private ImageView mediaImage;
    private TextView titleView;
    private TextView feedbackIcon;
    private TextView shareIcon;
    private TextView playingText;
    private LinearLayout feedbackLayout;
    private LinearLayout shareLayout;
    private View borderView;

    public ExpandableMediaView(Context context) {
        super(context);
        // The inflated root fills this layout in both directions.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(inflateView(), rlp);
    }

    public ExpandableMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(inflateView(), rlp);
    }

    public ExpandableMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(inflateView(), rlp);
    }

    /**
     * Sets rootView and the child fields as a side effect before returning the root, and every
     * constructor relies on this.
     */
    protected View inflateView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given, so layout params on the XML root are ignored.
        rootView = inflater.inflate(R.layout.adapter_expandable_item_media, null);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.textView_media);
        mediaImage = (ImageView) v.findViewById(R.id.imageView_media);
        borderView = (View) v.findViewById(R.id.view_border_media);
        feedbackLayout = (LinearLayout) v.findViewById(R.id.linearLayout_feedback);
        shareLayout = (LinearLayout) v.findViewById(R.id.linearLayout_share);
        playingText = (TextView) v.findViewById(R.id.textView_isPlaying);
        feedbackIcon = (TextView) v.findViewById(R.id.iconFont_feedback);
        shareIcon = (TextView) v.findViewById(R.id.iconFont_share);

        // Both icon TextViews render their text in the typeface from DensityUtils.getIconTypeface.
        feedbackIcon.setTypeface(DensityUtils.getIconTypeface());
        shareIcon.setTypeface(DensityUtils.getIconTypeface());
    }

    public View getmRootView() {
        return rootView;
    }

    public LinearLayout getLinearLayoutFeedBack() {
        return feedbackLayout;
    }

    public LinearLayout getLinearLayoutShare() {
        return shareLayout;
    }

    public ImageView getImageView() {
        return mediaImage;
    }

    public TextView getTextViewTitle() {
        return titleView;
    }

    public void showTitleOnly() {
        // Title-only mode: the title is the only item shown, and the border and action rows are
        // GONE.
        borderView.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        playingText.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    public void showAllExtras() {
        // The opposite of showTitleOnly, with the title hidden and every extra shown.
        borderView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.VISIBLE);
        playingText.setVisibility(View.VISIBLE);
    }
}
