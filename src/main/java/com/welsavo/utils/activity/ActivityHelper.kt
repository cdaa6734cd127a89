package com.welsavo.utils.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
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

    /**
     * The screens' common set-up, called once the content view is set: they show upright (this
     * build's choice; the tree says no more of it).
     */
    @JvmStatic
    fun init(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /** Same as [init]. */
    @JvmStatic
    fun setup(activity: Activity) = init(activity)

    @JvmStatic
    fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }

    @JvmStatic
    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int) {
        activity.startActivityForResult(intent, requestCode)
    }
}
