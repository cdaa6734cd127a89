/*
 * An ImageView that, when adjust-view-bounds is on and the drawable reports a positive intrinsic
 * size, measures itself to the drawable's aspect ratio along whichever axis the parent leaves
 * open. setAdjustViewBounds records the flag in a field that onMeasure reads. hasDelayingAncestor
 * decides whether the derived size is also clamped to the spec size. Every other case falls back
 * to ImageView's own measuring.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {
    private String tag = TopCropImageView.class.getSimpleName();

    public TopCropImageView(Context context) {
        super(context);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // The field has no initializer, so a value stored here while the superclass constructor
        // runs is not reset once this constructor continues.
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    boolean adjustViewBounds;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (adjustViewBounds && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            int vwidth = drawable.getIntrinsicWidth();
            int vheight = drawable.getIntrinsicHeight();
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);

            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            int wMode = MeasureSpec.getMode(widthMeasureSpec);

            // If height is fixed, fix weight based on proportions
            if (hMode == MeasureSpec.EXACTLY && wMode != MeasureSpec.EXACTLY) {
                // Width follows the drawable's ratio: a 400x200 drawable with an exact height of
                // 100 gives 400 * 100 / 200 = 200.
                int newWidth = vwidth * height / vheight;

                if (hasDelayingAncestor()) {
                    setMeasuredDimension(newWidth, height);
                } else {
                    // With no delaying ancestor the derived width is capped at the spec width, and
                    // the height stays at the exact height.
                    setMeasuredDimension(Math.min(newWidth, width), Math.min(height, height));
                }
            } else if (wMode == MeasureSpec.EXACTLY && hMode != MeasureSpec.EXACTLY) {
                // A 400x200 drawable with an exact width of 300 gives 200 * 300 / 400 = 150 for
                // the height, which is then capped at the spec height unless an ancestor delays
                // pressed state.
                int newHeight = vheight * width / vwidth;

                //高度是根據圖片等比率調整的，但是這裏的寬度我們的作法是用父元件寬度，而非圖片的寬度
                if (hasDelayingAncestor()) {
                    setMeasuredDimension(width, newHeight);
                } else {
                    setMeasuredDimension(Math.min(width, width), Math.min(newHeight, height));
                }
            } else {
                // Both axes exact, or neither, leaves nothing to derive.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * True as soon as any ViewGroup ancestor asks to delay its children's pressed state; the walk
     * stops at the first parent that is not a ViewGroup.
     */
    private boolean hasDelayingAncestor() {
        ViewParent current = getParent();
        while (current != null && current instanceof ViewGroup) {
            if (((ViewGroup) current).shouldDelayChildPressedState()) {
                return true;
            }
            current = current.getParent();
        }

        return false;
    }
}
