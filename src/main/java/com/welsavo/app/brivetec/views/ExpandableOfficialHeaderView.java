/*
 * Header for the expandable item: the Context-only constructor inflates the header layout and
 * keeps the playing-title and drama-name text views, which the host fills through the getters. The
 * attribute constructors leave both fields unset.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavo.app.brivetec.R;

public class ExpandableOfficialHeaderView extends RelativeLayout {

    private String tag = getClass().getSimpleName();
    private View headerView;
    private TextView playingTitleView;
    private TextView dramaNameView;

    public ExpandableOfficialHeaderView(Context context) {
        super(context);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        addView(inflateView(), lp);
    }

    public ExpandableOfficialHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableOfficialHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected View inflateView() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout params are dropped and the
        // constructor's MATCH_PARENT params apply instead.
        headerView = inflater.inflate(R.layout.adapter_expandable_official_item_header, null);
        bindViews(headerView);
        return headerView;
    }

    private void bindViews(View view) {
        playingTitleView = (TextView) view.findViewById(R.id.textView_title_playing);
        dramaNameView = (TextView) view.findViewById(R.id.textView_drama_name);
    }

    /**
     * This class never sets text on these views; the caller does.
     */
    public TextView getTextViewDramaName() {
        return dramaNameView;
    }

    public TextView getTextViewPlayingTitle() {
        return playingTitleView;
    }
}
