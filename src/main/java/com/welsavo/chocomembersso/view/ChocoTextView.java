/*
 * TextView that switches its text to the theme's pressed colour on ACTION_DOWN and back to the
 * normal colour on ACTION_UP or ACTION_CANCEL, acting as its own touch listener. Until the first
 * touch it keeps the colour from XML or the default style.
 */
package com.welsavo.chocomembersso.view;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welsavo.chocomembersso.theme.ColorTheme;

public class ChocoTextView extends TextView implements View.OnTouchListener {

    public ChocoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }

    public ChocoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChocoTextView(Context context) {
        this(context, null);
    }

    private void initTouchListener() {
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            setTextColor(ContextCompat.getColor(getContext(), ColorTheme.getInstance().getPressedColor()));
        }
        else if(MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()){
            setTextColor(ContextCompat.getColor(getContext(), ColorTheme.getInstance().getNormalColor()));
        }
        // Returning false lets TextView's own touch handling, clicks included, run after the
        // colour change.
        return false;
    }
}
