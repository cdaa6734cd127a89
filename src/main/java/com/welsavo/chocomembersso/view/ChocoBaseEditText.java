/*
 * Extends EditText with a themed underline and a clear icon in the right compound-drawable slot
 * that empties the field when tapped. Through the super setters the view is its own touch, focus
 * and text-change listener; the overridden setOnTouchListener and setOnFocusChangeListener only
 * store a caller's listener, which the view's own handlers call afterwards. onFocusChanged keeps
 * the focused flag that onDraw reads for the line, while onFocusChange shows or hides the icon.
 * Colours are ColorTheme resource ids resolved with ContextCompat.
 */
package com.welsavo.chocomembersso.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welsavo.chocomembersso.theme.ColorTheme;
import com.welsavo.chocomembersso.R;

public class ChocoBaseEditText extends EditText implements TextWatcher, View.OnFocusChangeListener,
        View.OnTouchListener {

    /**
     * Turning this off does not hide an icon already shown; the next focus change does.
     */
    private Boolean clearIconEnabled = true;
    private Drawable clearIcon;
    /**
     * Caller's listeners, kept here because the view itself holds the real View listener slots;
     * either may be null.
     */
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusListener;

    Paint linePaint;
    boolean focused;
    private int lineOffset = 1;

    public ChocoBaseEditText(Context context) {
        super(context);
        initView();
    }

    public ChocoBaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChocoBaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setClearIconShow(Boolean b){
        clearIconEnabled = b;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusListener = l;
    }
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    public void initClearIcon() {
        Drawable clear = ContextCompat.getDrawable(getContext(), R.drawable.ic_clear);
        clear = DrawableCompat.wrap(clear);
        DrawableCompat.setTint(clear, getCurrentHintTextColor());
        clearIcon = clear;
        // setCompoundDrawables needs bounds already set; the icon gets a square whose side is its
        // intrinsic height, while onTouch measures the hit area by intrinsic width.
        clearIcon.setBounds(0,
                0,
                clearIcon.getIntrinsicHeight(),
                clearIcon.getIntrinsicHeight());

        setClearIconNormal(false);
        // Super setters bypass this class's overrides, so the view becomes its own listener and
        // the fields stay free for callers.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * getCompoundDrawables returns left, top, right and bottom, so slots 0, 1 and 3 go back
     * unchanged and only the right slot gets the icon or null; onTouch checks the setVisible flag
     * set here. setClearIconColorSelector does the same in the pressed colour.
     */
    private void setClearIconNormal(boolean visible) {
        clearIcon.setVisible(visible, false);

        Drawable[] existingCompounds = this.getCompoundDrawables();

        clearIcon.setColorFilter(
                ContextCompat.getColor(getContext(), ColorTheme.getInstance().getNormalColor()), PorterDuff.Mode.SRC_IN);

        this.setCompoundDrawables(
                existingCompounds[0],
                existingCompounds[1],
                visible ? clearIcon : null,
                existingCompounds[3]);
    }

    private void setClearIconColorSelector(boolean visible) {
        clearIcon.setVisible(visible, false);

        Drawable[] existingCompounds = this.getCompoundDrawables();

        clearIcon.setColorFilter(
                ContextCompat.getColor(getContext(), ColorTheme.getInstance().getPressedColor()), PorterDuff.Mode.SRC_IN);

        this.setCompoundDrawables(
                existingCompounds[0],
                existingCompounds[1],
                visible ? clearIcon : null,
                existingCompounds[3]);
    }

    private void initView() {

        // Runs after the super constructor, so this padding of 10 px above and below and none at
        // the sides replaces any padding from XML.
        setPadding(0, 10, 0, 10);
        setTextColor(ContextCompat.getColor(getContext(), ColorTheme.getInstance().getHighlightColor()));


        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(getContext(), ColorTheme.getInstance().getNormalColor()));
        initClearIcon();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(focused){
            linePaint.setStrokeWidth(6);
            linePaint.setColor(ContextCompat.getColor(getContext(),ColorTheme.getInstance().getHighlightColor()));
        }
        else{
            linePaint.setStrokeWidth(3);
            linePaint.setColor(ContextCompat.getColor(getContext(),ColorTheme.getInstance().getNormalColor()));
        }
        // With lineOffset 1, a view 400 px wide and 100 px tall gets a line from (0, 99) to (399,
        // 99).
        canvas.drawLine(0, getHeight()-lineOffset ,getWidth()- lineOffset, getHeight()- lineOffset, linePaint );
    }



    @Override
    protected void onFocusChanged(boolean focused,int direction , Rect previouslyFocusedRect){
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(focused) {
            this.focused = true;
        }
        else{
            this.focused = false;
        }
    }


    @Override
    public void onFocusChange(View v, boolean focusGained) {
        if (focusGained) { // has focus
            // On focus, the icon shows only if it is enabled and there is text.
            setClearIconNormal(clearIconEnabled && getText().length() > 0);
        } else {
            setClearIconNormal(false);
        }

        if (focusListener != null) {
            focusListener.onFocusChange(v, focusGained);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        // Hit area example: with width 400, no right padding and a 48 px icon, x above 352 counts,
        // and only while the icon is visible.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.setClearIconColorSelector(getText().length() > 0);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // setText("") fires onTextChanged with an empty sequence, which hides the icon
                // while the field is focused and the icon is enabled.
                this.setError(null);
                setText("");
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled touch, e.g. taken by a scrolling parent, leaves the pressed colour.
                this.setClearIconNormal(getText().length() > 0);
            }
            // Consuming the icon touch keeps EditText's own touch handling and the caller's
            // listener from seeing it.
            return true;
        } else if (touchListener != null) {
            return touchListener.onTouch(v, event);
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // This path checks clearIconEnabled, as onFocusChange does. Turning it off stops typing
        // and focus changes from showing the icon.
        if (isFocused() &&
                clearIconEnabled)
            setClearIconNormal(sequence.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable editable) { }
}
