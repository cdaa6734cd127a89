/*
 * A LinearLayout that gathers references to drama-class views by id: most lookups search from
 * getRootView(), while imageView is searched only under this view. setDateTimeView inflates a
 * broadcast-time panel, fills it with one text line per entry of the drama's JSON broadcast-time
 * array and appends it to the parallax container. getProductImageView builds a square,
 * centre-cropped image view a third of the screen wide. contentTextView is never assigned in this
 * class, so a caller has to set it before setContentTextMaxLinesNumber is used.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavo.app.brivetec.R;
import com.welsavo.app.brivetec.model.Drama;

import org.json.JSONArray;

import util.DimensionUtil;

public class ParallaxRecycleView extends LinearLayout {

    private View parentView;
    private Context context;

    private LinearLayout adapterContainer;
    private FrameLayout parallaxContainer;
    public TextView titleView;
    public TextView readMoreView;
    public ImageView imageView;
    public ImageView textImageView;

    private View datetimeView;
    public TextView dateView;
    private LinearLayout messageContainer;

    public TextView contentTextView;

    private boolean isReady = false;

    public ParallaxRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parentView = this;
        bindViews();
    }

    public ParallaxRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        parentView = this;
        bindViews();
    }

    /**
     * Public so the lookups can be repeated once the surrounding hierarchy exists; each call
     * replaces all six references.
     */
    public void bindViews() {
        adapterContainer = (LinearLayout) parentView.getRootView()
                .findViewById(R.id.linearLayout_DramaClass_Adapter_Container);
        parallaxContainer = (FrameLayout) parentView.getRootView()
                .findViewById(R.id.frameLayout_Parrallax_Container);
        titleView = (TextView) parentView.getRootView()
                .findViewById(R.id.textView_DramaClass_TextTitle);
        readMoreView = (TextView) parentView.getRootView()
                .findViewById(R.id.textView_DramaClass_ReadMore);
        // Unlike the others, this lookup searches only this view's own descendants.
        imageView = (ImageView) parentView
                .findViewById(R.id.imageView_DramaClass_Image);
        textImageView = (ImageView) parentView.getRootView()
                .findViewById(R.id.imageView_DramaClass_Text);
    }

    public void setDateTimeView(Drama drama) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        // Each call inflates a new panel and appends it, so calling it twice stacks two panels in
        // parallaxContainer.
        datetimeView = inflater.inflate(R.layout.component_broadcast_datetime, null);
        dateView = (TextView) datetimeView.findViewById(R.id.textView_Broadcast_TV_Date);
        ViewUtils.adjustTextSize(dateView, 54);
        messageContainer = (LinearLayout) datetimeView.findViewById(R.id.linearLayout_Broadcast_TV_Message_Container);
        try {
            // getTvBroadcastTime is parsed as a JSON array; each element's toString becomes one
            // black text line.
            JSONArray jsArray = new JSONArray(drama.getTvBroadcastTime());
            for (int i = 0; i < jsArray.length(); i++) {
                TextView textView = new TextView(context);
                textView.setText(jsArray.get(i).toString());
                textView.setTextColor(Color.BLACK);
                messageContainer.addView(textView);
            }
        } catch (Exception e) {
        }
        parallaxContainer.addView(datetimeView);
    }

    public ImageView getProductImageView() {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height are both a third of the screen width, so a 1080px-wide screen gives a
        // 360px square; these are LinearLayout params.
        iv.setLayoutParams(new LayoutParams(DimensionUtil.getScreenWidth() / 3, DimensionUtil.getScreenWidth() / 3));
        return iv;
    }

    public void setContentTextMaxLinesNumber(int lines) {
        contentTextView.setMaxLines(lines);
    }
}
