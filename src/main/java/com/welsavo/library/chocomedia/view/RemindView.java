/*
 * Overlay built from voice_light_forward_view: two ArcProgress gauges named light and voice, plus
 * current and end time labels inside a time box. Both constructors inflate the same layout,
 * centered and filling the parent, and bind the same children. The class only exposes these
 * children through getters, so callers update the values themselves.
 */
package com.welsavo.library.chocomedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavo.library.chocomedia.R;

public class RemindView extends RelativeLayout {

    private View view;

    private ArcProgress lightArc;
    private ArcProgress voiceArc;
    private TextView currentTimeText;
    private TextView endTimeText;
    private LinearLayout timeBox;

    public RemindView(Context context) {
        super(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // CENTER_IN_PARENT keeps the content centered if it measures smaller than this view.
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(createView(), layoutParams);
    }

    /**
     * Unlike the one-argument constructor, this one also passes attrs and defStyle to
     * RelativeLayout; the content it builds is the same.
     */
    public RemindView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(createView(), layoutParams);
    }

    protected View createView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout_ attributes are ignored and
        // addView's params apply instead.
        view = layoutInflater.inflate(R.layout.voice_light_forward_view, null);
        bindViews(view);
        return view;
    }

    /**
     * Each cast assumes the layout gives that id the matching type; an id missing from the layout
     * leaves its field null.
     */
    private void bindViews(View rootView) {
        lightArc = (ArcProgress) rootView.findViewById(R.id.light);
        voiceArc = (ArcProgress) rootView.findViewById(R.id.voice);
        currentTimeText = (TextView) rootView.findViewById(R.id.textView_currentTime);
        endTimeText = (TextView) rootView.findViewById(R.id.textView_endTime);
        timeBox = (LinearLayout) rootView.findViewById(R.id.LinearLayout_timeBox);
    }

    public ArcProgress getArcProgressVoice(){
        return voiceArc;
    }
    public ArcProgress getArcProgressLight(){
        return lightArc;
    }
    public TextView getTextViewCurrentTime(){
        return currentTimeText;
    }
    public TextView getTextViewEndTime() {
        return endTimeText;
    }
    public LinearLayout getLinearLayoutTimeBox(){
        return timeBox;
    }

}
