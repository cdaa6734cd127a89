/*
 * Compares Android view visibility values only as visible versus not visible.
 */
package com.branelin.common.util;

import android.view.View;

public class Visibility {
    private Visibility() {
    }

    public static boolean isVisibilityChanged(int viewVisibility,
                                              int layoutVisibility) {
        // INVISIBLE and GONE both count as not visible, so a change between those two is not
        // reported.
        return isVisible(viewVisibility) != isVisible(layoutVisibility);
    }

    public static boolean isVisible(int visibility) {
        return visibility == View.VISIBLE;
    }
}
