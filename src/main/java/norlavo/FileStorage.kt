package norlavo

import android.content.Context

/**
 * Settings the replay engine keeps between runs.
 */
internal class FileStorage(context: Context) {
    val preferences = context.getSharedPreferences("amplitude-session-replay-storage", Context.MODE_PRIVATE)

    fun putValue(
        key: String,
        value: String,
    ) {
        preferences.edit().putString(key, value).apply()
    }
}
