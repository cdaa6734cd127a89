/*
 * ImageView that, when adjustViewBounds is on and the drawable has a positive intrinsic size,
 * sizes the free dimension from the drawable's aspect ratio whenever exactly one dimension is
 * fixed. setAdjustViewBounds records the flag that onMeasure reads. hasDelayingParent decides
 * whether the scaled size may exceed the offered space.
 */
package com.lorderia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

    private String tag = TopCropImageView.class.getSimpleName();

    /**
     * No initializer is given, so a value stored by a call to the override during the superclass
     * constructor is not overwritten afterwards.
     */
    boolean adjustBounds;

    public TopCropImageView(Context context) {
        super(context);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        adjustBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();
        // No drawable, a disabled flag, an unknown intrinsic size, or both or neither dimension
        // fixed all fall back to ImageView's own measuring.
        if(d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if(adjustBounds) {
            int intrinsicWidth = d.getIntrinsicWidth();
            int intrinsicHeight = d.getIntrinsicHeight();
            if(intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

            if(heightMode == View.MeasureSpec.EXACTLY && widthMode != View.MeasureSpec.EXACTLY) {
                // For example, a 1600 by 900 drawable with an exact height of 450 gives a width of
                // 450 * 1600 / 900 = 800.
                int scaledWidth = (heightSize * intrinsicWidth) / intrinsicHeight;

                // Under an ancestor that delays pressed state, the scaled width is kept; otherwise
                // it is capped to the offered width.
                if(hasDelayingParent()) {
                    setMeasuredDimension(scaledWidth, heightSize);
                    return;
                }
                else {
                    setMeasuredDimension(Math.min(scaledWidth, widthSize), Math.min(heightSize, heightSize));
                    return;
                }
            }
            else if(widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
                // For example, an exact width of 720 with the same drawable gives a height of 720
                // * 900 / 1600 = 405. That height is capped to the offered height unless a
                // delaying ancestor is found.
                int scaledHeight = (widthSize * intrinsicHeight) / intrinsicWidth;

                if(hasDelayingParent()) {
                    setMeasuredDimension(widthSize, scaledHeight);
                    return;
                }
                else {
                    setMeasuredDimension(Math.min(widthSize, widthSize), Math.min(scaledHeight, heightSize));
                    return;
                }
            }
            else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Walks up through ViewGroup parents and stops at the first parent that is not a ViewGroup, or
     * at the top. Returns true as soon as any ancestor reports shouldDelayChildPressedState.
     */
    private boolean hasDelayingParent() {
        ViewParent p = getParent();
        while(p != null && p instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) p;

            if (parent.shouldDelayChildPressedState()) {
                return true;
            }

            p = p.getParent();
        }
        return false;
    }

}
