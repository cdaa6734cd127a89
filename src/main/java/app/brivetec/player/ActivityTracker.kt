/*
 * Keeps a weak set of the activities that sit between onActivityStarted and onActivityStopped, fed
 * by app-wide lifecycle callbacks, so a caller can ask whether one activity is the only one
 * started. Because the set has weak keys, an activity that never reports stop or destroy drops out
 * once it is collected.
 */
package app.brivetec.player

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Collections
import java.util.WeakHashMap

object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private val startedActivities: MutableSet<Activity> = Collections.newSetFromMap(WeakHashMap())

    /**
     * Returns true for an empty set or a set holding only except; any other entry returns false at
     * once.
     */
    fun isOnlyActivity(except: Activity): Boolean {
        if (startedActivities.isEmpty()) {
            return true
        }

        for (activity in startedActivities) {
            if (activity !== except) {
                return false
            }
        }

        return true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedActivities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivities.remove(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        startedActivities.remove(activity)
    }
}
