/*
 * ViewPager whose swiping can be switched off: while pagingEnabled is false, both touch handlers
 * return false, so the pager neither intercepts nor consumes touches. Programmatic page changes
 * are not affected.
 */
package com.welsavo.app.brivetec.views;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ToggleScrollViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public ToggleScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here lets child views keep receiving touches while paging is off.
        return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

}
