/*
 * Stores the last session number in private SharedPreferences and returns the next one on each
 * call.
 */
package session

import android.content.Context
import android.content.SharedPreferences

internal class SharedPrefsSessionNumberSource(context: Context) : SessionNumberSource {
    private val preferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun nextNumber(): Long {
        // With nothing stored the default 0 is incremented, so numbering starts at 1.
        val sessionNumber = preferences.getLong(KEY_PREV_SESSION_NUMBER, 0) + 1
        // apply() writes to disk asynchronously but updates memory at once, so the next read sees
        // this number.
        preferences.edit().putLong(KEY_PREV_SESSION_NUMBER, sessionNumber).apply()
        return sessionNumber
    }

    companion object {
        private const val PREFS_NAME = "com.welsavo.SessionManager"
        private const val KEY_PREV_SESSION_NUMBER = "com.welsavo.SessionManager.PreviousSessionNumber"
    }
}
