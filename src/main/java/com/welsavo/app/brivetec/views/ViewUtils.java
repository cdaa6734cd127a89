package com.welsavo.app.brivetec.views;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Helpers of the older views.
 */
class ViewUtils {

    /** Sets the text size of the view, in pixels. */
    static void adjustTextSize(TextView view, int sizePx) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }
}
