/*
 * A FrameLayout that forces its size to a target width-to-height ratio, changing one side
 * according to a resize mode read from XML or set in code. onMeasure first lets FrameLayout
 * measure normally. If a positive ratio is set and the result is off by more than 1%, it resizes
 * one side and measures again with exact specs. Each pass hands its ratios to an inner Runnable,
 * which posts itself at most once until it runs.
 */
package com.welsavo.ad.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import state.SearchIndex;

public final class AspectRatioFrameLayout extends FrameLayout {

    private final AspectRatioMeasureTask measureTask;
    private float aspectRatio;
    private int resizeMode = 0;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With no XML attributes, resizeMode keeps its default of 0.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, SearchIndex.AspectRatioFrameLayout, 0, 0);

            // The finally block recycles the TypedArray even if getInt throws.
            try
            {
                resizeMode = a.getInt(SearchIndex.AspectRatioFrameLayout_resizeMode, 0);
            }
            finally
            {
                a.recycle();
            }
        }
        measureTask = new AspectRatioMeasureTask();
    }

    static AspectRatioListener getAspectRatioListener(AspectRatioFrameLayout layout) {
        return null;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of zero or below, which is the initial value, leaves FrameLayout's own
        // measurement unchanged.
        if(aspectRatio <= 0)
            return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float)width / (float)height;
        float f = (aspectRatio / viewAspectRatio) - 1;
        // Differences within 1% are ignored and no second pass runs; for example, a target of
        // 1.778 against a measured 1.77 gives f≈0.0045.
        if(Math.abs(f) <= 0.01F) {
            measureTask.schedule(aspectRatio, viewAspectRatio, false);
            return;
        }

        // Example with target 16/9 and a 1000x1000 measure, so f≈0.778>0: modes 0 and 1 cut height
        // to 562, while modes 2 and 4 widen to 1777. Any other mode keeps the measured sizes but
        // still remeasures them as EXACTLY.
        switch (resizeMode) {
            case 0:
                if(f > 0.0F)
                    height = (int)(width / aspectRatio);
                else
                    width = (int)(height * aspectRatio);
                break;
            case 1:
                height = (int)(width / aspectRatio);
                break;
            case 2:
                width = (int)(height * aspectRatio);
                break;
            case 4:
                if(f > 0.0F)
                    width = (int)(height * aspectRatio);
                else
                    height = (int)(width / aspectRatio);
                break;
        }
        measureTask.schedule(aspectRatio, viewAspectRatio, true);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float f) {
        // Layout is requested only on a real change.
        if(aspectRatio != f) {
            aspectRatio = f;
            requestLayout();
        }
    }

    public void setAspectRatioListener(AspectRatioListener aspectratiolistener) {
    }

    public void setResizeMode(int i) {
        if(resizeMode != i) {
            resizeMode = i;
            requestLayout();
        }
    }

    private final class AspectRatioMeasureTask implements java.lang.Runnable {
        private float ratio;
        private float viewRatio;
        private boolean changed;
        private boolean pending;

        /**
         * Stores the latest values and posts only when nothing is pending, so several measure
         * passes before it runs collapse into one run that sees the last values.
         */
        public void schedule(float f, float f1, boolean flag) {
            ratio = f;
            viewRatio = f1;
            changed = flag;
            if(!pending) {
                pending = true;
                post(this);
            }
        }

        @Override
        public void run() {
            pending = false;
            AspectRatioFrameLayout.getAspectRatioListener(AspectRatioFrameLayout.this);
        }
    }

    public interface AspectRatioListener {

    }
}
