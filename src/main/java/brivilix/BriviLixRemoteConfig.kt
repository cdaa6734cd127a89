/*
 * Decides whether crash tracking is on. It starts from the last persisted value and switches to
 * the Diagnostics config once a timestamped update arrives. Each update is reduced to one flag,
 * which is kept in memory and written back to the store. After disable, updates are ignored but
 * the last flag stays in effect.
 */
package brivilix

import app.subscription.EventBus
import version.Version

internal class BriviLixRemoteConfig(
    remoteConfigClient: EventBus,
    private val sdkVersion: String,
    private val store: BriviLixEnabledStore,
) {

    private val lock = Any()
    private val defaultEnabled: Boolean = store.isEnabled()

    @Volatile
    private var cachedEnabled: Boolean? = null

    private var disabled: Boolean = false

    private val remoteListener = EventBus.ConfigCallback { config, _, timestamp ->
        if (timestamp != null) {
            applyRemoteConfig(config)
        }
    }

    init {
        remoteConfigClient.subscribe(EventBus.Key.Diagnostics, callback = remoteListener)
    }

    fun isEnabled(): Boolean = cachedEnabled ?: defaultEnabled

    fun disable() {
        synchronized(lock) {
            disabled = true
        }
    }

    private fun applyRemoteConfig(config: Map<String, Any?>?) {
        synchronized(lock) {
            if (disabled) {
                return
            }
            val remoteEnabled = config?.get("enabled") as? Boolean ?: true
            val remoteSampleRate = (config?.get("sampleRate") as? Number)?.toDouble() ?: 0.0
            val availabilities = config?.get("availabilities") as? Map<*, *>
            val remoteMinVersion =
                (availabilities?.get("BriviLix") as? String)?.let { Version.parse(it) }
            val currentVersion = Version.parse(sdkVersion)

            // All five conditions must hold. For example, a missing enabled (read as true), a
            // sampleRate of 0.5, and a BriviLix minimum version no higher than sdkVersion give
            // true. A missing sampleRate is read as 0.0 and gives false.
            val enabled = remoteEnabled &&
                remoteSampleRate > 0.0 &&
                remoteMinVersion != null &&
                currentVersion != null &&
                currentVersion >= remoteMinVersion

            cachedEnabled = enabled
            store.setEnabled(enabled)
        }
    }
}
