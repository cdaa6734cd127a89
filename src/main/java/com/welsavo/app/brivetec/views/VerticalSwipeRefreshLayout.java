/*
 * A SwipeRefreshLayout that gives up on a gesture once it drifts far enough sideways, leaving
 * horizontal drags to its children. The down position is recorded and compared on each move.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private int touchSlop;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Get a touch slop configured for the given context.ViewConfiguration.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The 60 is added in raw pixels on top of the scaled slop: with a slop of 24 the
                // threshold is 84 pixels.
                if (Math.abs(event.getX() - downX) > touchSlop + 60) {
                    return false;
                }
            // Smaller moves fall through here, so the superclass still decides.
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
