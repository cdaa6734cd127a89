/*
 * Answers the three session settings from the app's metadata bundle. Each getter checks its key
 * first and returns null when the key is absent, so an unset value differs from a stored zero or
 * false.
 */
package sessions.config

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A configuration implementation which fetches the settings from the firebase
 * metadata configuration. These settings are read only once when [MetaDataConfig] is instantiated
 */
internal class MetaDataConfig(
    appContext: Context,
) : SessionsConfig {
    /**
     * A missing metadata bundle becomes an empty one, so every getter then returns null instead of
     * failing.
     */
    private val metaDataBundle =
        appContext
            .packageManager
            .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
            .metaData
            ?: Bundle.EMPTY

    /**
     * Without the containsKey check, getDouble would give 0.0 for a missing key.
     */
    override fun getSamplingRate(): Double? = if (metaDataBundle.containsKey(SESSIONS_SAMPLING_RATE)) {
        metaDataBundle.getDouble(SESSIONS_SAMPLING_RATE)
    } else {
        null
    }

    override fun getSessionRestartTimeout(): Duration? = if (metaDataBundle.containsKey(SESSIONS_SESSION_RESTART_TIMEOUT)) {
        val timeout = metaDataBundle.getInt(SESSIONS_SESSION_RESTART_TIMEOUT)

        // The stored integer is in seconds, so 1800 becomes a 30 minute Duration.
        timeout.toDuration(DurationUnit.SECONDS)
    } else {
        null
    }

    override fun isSessionsEnabled(): Boolean? = if (metaDataBundle.containsKey(SESSIONS_ENABLED)) {
        metaDataBundle.getBoolean(SESSIONS_ENABLED)
    } else {
        null
    }

    private companion object {
        const val SESSIONS_ENABLED = "firebase_sessions_enabled"
        const val SESSIONS_SESSION_RESTART_TIMEOUT = "firebase_sessions_sessions_restart_timeout"
        const val SESSIONS_SAMPLING_RATE = "firebase_sessions_sampling_rate"
    }
}
