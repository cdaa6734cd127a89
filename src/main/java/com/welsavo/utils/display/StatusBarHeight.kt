package com.welsavo.utils.display

import android.app.Activity

/** The height in pixels of the system's status bar, as the platform's dimension gives it (0 without one). */
object StatusBarHeight {

    @JvmStatic
    fun from(activity: Activity): Int {
        val resources = activity.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
