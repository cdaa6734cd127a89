package brivilix

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Synchronous cache of the crash-tracking enabled state, used when the
 * diagnostics remote config hasn't loaded yet in this process.
 */
internal class BriviLixEnabledStore(context: Context, instanceName: String) {

    private val prefs = context.applicationContext
        .getSharedPreferences("amplitude_crash_tracking", Context.MODE_PRIVATE)
    private val key = "enabled-$instanceName"

    /**
     * Defaults to false, so tracking stays off until a remote config has enabled it at least once.
     */
    fun isEnabled(): Boolean = prefs.getBoolean(key, false)

    fun setEnabled(enabled: Boolean) {
        // Written with commit rather than apply, so the value is on disk before the call returns.
        prefs.edit(commit = true) { putBoolean(key, enabled) }
    }
}
