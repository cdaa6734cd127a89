/*
 * Compares this activity's class name with the top activity of the first running task.
 */
package app.support

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

/**
 * check if is top activity
 */
fun Activity.isTopActivity(): Boolean {
    val name: String = this.javaClass.name
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val runningTasks = am.getRunningTasks(1)
    // Missing task data falls back to the activity's own name, which gives true.
    val topActivity =
        runningTasks?.firstOrNull()?.topActivity?.className ?: name
    return (topActivity == name)
}
