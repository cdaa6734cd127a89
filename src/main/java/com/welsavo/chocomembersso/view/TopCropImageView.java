/*
 * ImageView that, when adjustViewBounds is on and the drawable has a positive intrinsic size,
 * derives the side the parent does not fix exactly from the side it does, using the drawable's
 * aspect ratio. The derived side is clamped to the parent's offered size unless an ancestor
 * ViewGroup delays child pressed state, which hasDelayingParent finds by walking up the parents.
 * Every other case, including no drawable or both or neither side exact, falls back to ImageView's
 * own measuring.
 */
package com.welsavo.chocomembersso.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {
    private String            tag             = TopCropImageView.class.getSimpleName();
    /**
     * Copy of the adjustViewBounds flag, written by the override below and read only in onMeasure;
     * false until set.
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
        this.adjustBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable d = getDrawable();

        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else {
            if (adjustBounds && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                // read the drawable's natural size
                int drawableWidth = d.getIntrinsicWidth();
                int drawableHeight = d.getIntrinsicHeight();

                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);

                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);

                if (heightMode == MeasureSpec.EXACTLY &&
                        widthMode != MeasureSpec.EXACTLY) {
                    // compute matching width
                    int width = heightSize * drawableWidth / drawableHeight;

                    if (hasDelayingParent()) { // inside list
                        setMeasuredDimension(width, heightSize);
                    }
                    else {
                        setMeasuredDimension(
                                Math.min(width, widthSize),
                                Math.min(heightSize, heightSize));
                    }
                }
                else if (widthMode == MeasureSpec.EXACTLY &&
                        heightMode != MeasureSpec.EXACTLY)
                {
                    // compute matching height
                    int height = widthSize * drawableHeight / drawableWidth;

                    if (hasDelayingParent()) { // inside list
                        setMeasuredDimension(widthSize, height);
                    }
                    else {
                        setMeasuredDimension(
                                Math.min(widthSize, widthSize),
                                Math.min(height, heightSize));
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
    }

    /**
     * Walks up from the direct parent and returns true at the first ViewGroup whose
     * shouldDelayChildPressedState is true; it stops with false at null or at a parent that is not
     * a ViewGroup.
     */
    private boolean hasDelayingParent()
    {
        ViewParent parent = getParent();

        boolean delaying = false;

        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;

            if (parentGroup.shouldDelayChildPressedState()) {
                delaying = true;
                break;
            }
            else {
                parent = parentGroup.getParent();
            }
        }

        return delaying;
    }
}
