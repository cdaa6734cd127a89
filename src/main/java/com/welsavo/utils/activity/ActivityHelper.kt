package com.welsavo.utils.activity

import android.app.Activity
import android.view.WindowManager

/**
 * Window helpers for the member screens.
 */
object ActivityHelper {

    /** Hides the status bar over the activity's window. */
    @JvmStatic
    fun makeActivityFullScreen(activity: Activity) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }
}
