/*
 * ImageView that, when adjustViewBounds is on and the drawable has a positive intrinsic size,
 * sizes itself from the drawable's aspect ratio. With an exact height and a loose width, the width
 * is scaled; with an exact width and a loose height, the height is scaled. The scaled side is
 * capped by the offered size unless an ancestor reports that it delays child pressed state, in
 * which case it stays uncapped. All other cases fall back to ImageView's own measuring.
 */
package com.welsavo.library.chocomedia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

    private String tagName = TopCropImageView.class.getSimpleName();
    /**
     * Mirrors adjustViewBounds through the override below, so onMeasure can check it.
     */
    boolean topCropEnabled;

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
        this.topCropEnabled = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (topCropEnabled && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dwidth = d.getIntrinsicWidth();
            int dheight = d.getIntrinsicHeight();

            // 傳入的高
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // 傳入的寬
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // 該結果測量出的高度
            int heightResult;
            // 該結果測量出的寬度
            int widthResult;

            // 對高的操作
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // 對寬的操作
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            //如果高度操作為固定數值（不論是實際數值，還是match_parent），寬度操作為（wrap_content）
            //將結果進行Math.min運算，選出兩者中較小者，作為結果。
            // 否則只需要將傳入的數值進行簡單測量即可。
            if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                // Width follows the drawable's aspect ratio with integer division. A 400×200
                // drawable at height 300 gives 600.
                int scaledWidth = heightSize * dwidth / dheight;
                if (! hasDelayedChildParent()) {
                    heightResult = heightSize;
                    // Capped by the offered width: a scaled width of 600 with an offered width of
                    // 500 measures 500 wide.
                    widthResult = Math.min(scaledWidth, widthSize);
                } else {
                    heightResult = heightSize;
                    // Left uncapped, so the view can report a width larger than offered.
                    widthResult = scaledWidth;
                }
                setMeasuredDimension(widthResult, heightResult);
            } else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                // Height follows the aspect ratio: width 300 for a 400×200 drawable gives 150.
                int scaledHeight = widthSize * dheight / dwidth;
                if (! hasDelayedChildParent()) {
                    // A scaled height of 150 with an offered height of 100 measures 100 tall.
                    heightResult = Math.min(scaledHeight, heightSize);
                    widthResult = widthSize;
                } else {
                    heightResult = scaledHeight;
                    widthResult = widthSize;
                }
                setMeasuredDimension(widthResult, heightResult);
            } else {
                // Set exactly the measures specified.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Walks up through the ViewGroup ancestors from the direct parent and stops at the first one
     * whose shouldDelayChildPressedState is true, or at the first parent that is not a ViewGroup.
     */
    private boolean hasDelayedChildParent() {
        boolean result = false;
        ViewParent p = getParent();
        while (p != null && p instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) p;
            if (vg.shouldDelayChildPressedState()) {
                result = true;
                break;
            }
            p = p.getParent();
        }

        return result;
    }
}
