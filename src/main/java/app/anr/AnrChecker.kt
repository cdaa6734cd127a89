package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * Utility class to check if an ANR is already occurring.
 */
object AnrChecker {
    /**
     * Check if an ANR is currently in progress.
     *
     * @param context The context used to look up the activity manager
     * @return true if an ANR is in progress, false otherwise
     */
    fun isAnrRunning(context: Context): Boolean = runCatching {
        ((context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?: return false)
            .processesInErrorState
            ?.any { processInfo ->
                processInfo.pid == Process.myPid() &&
                    processInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
            } ?: false
    }.getOrDefault(false)
}
