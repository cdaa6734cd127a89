/*
 * Wraps the shared FirebaseRemoteConfig behind a lazily created singleton. On construction it sets
 * the minimum fetch interval. It fetches and activates values and reads typed keys. When a fetch
 * is requested while an earlier one is still running, the new callback is attached to that task
 * and no second fetch starts. Either way, onFetchComplete activates the values and then runs the
 * callback. The getters read activated values, so a fetch shows up in them only after activation.
 */
package app.remoteconfig

import app.logging.Logger
import com.google.android.gms.tasks.Task
import firebase.remoteconfig.FirebaseRemoteConfig
import firebase.remoteconfig.FirebaseRemoteConfigSettings
import firebase.remoteconfig.ConfigFetchHandler

class RemoteConfigManager private constructor() {

    private val tag = RemoteConfigManager::class.java.simpleName

    private var fetchTask: Task<Void>? = null

    /**
     * Runs once, on the first read of instance; the task returned by setConfigSettingsAsync is not
     * awaited.
     */
    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS)
            .build()
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(configSettings)
    }

    fun fetch() = fetchWithCallback(null)

    fun fetchWithCallback(complete: (() -> Unit)?) {
        // A fetch is still running; don't start another one.
        fetchTask?.let {
            if (!it.isComplete) {
                // Each overlapping caller adds its own listener, so two callers during one fetch
                // both get their callbacks.
                it.addOnCompleteListener { task -> onFetchComplete(complete, task) }
                return
            }
        }

        // A finished or absent earlier task is replaced here, so fetchTask only ever holds the
        // latest fetch.
        fetchTask = FirebaseRemoteConfig.getInstance().fetch().apply {
            addOnCompleteListener { onFetchComplete(complete, it) }
        }
    }

    /**
     * This runs on success and on failure. `complete` is invoked either way, once
     * `activate()` has finished.
     */
    private fun onFetchComplete(complete: (() -> Unit)?, task: Task<Void>) {
        Logger.d(tag, "Fetch remote config complete.")
        FirebaseRemoteConfig.getInstance().activate()
            .addOnCompleteListener { complete?.invoke() }
    }

    val playerPausePurchaseText: String
        get() {
            return FirebaseRemoteConfig.getInstance().getString("player_pause_purchase_text")
        }

    val playerPausePurchaseImgUrl: String
        get() {
            return FirebaseRemoteConfig.getInstance().getString("player_pause_purchase_img_url")
        }

    val watchHistorySyncIntervalSec: Long
        get() {
            return FirebaseRemoteConfig.getInstance().getLong("watch_history_sync_interval_sec")
        }

    fun isCertificatePinningEnabled(): Boolean {
        return FirebaseRemoteConfig.getInstance()
            .getBoolean("enable_certificate_pinning_android")
    }

    companion object {

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first reads of instance
         * construct only one manager.
         */
        private val lazyInstance = lazy { RemoteConfigManager() }

        val instance: RemoteConfigManager
            get() = lazyInstance.value
    }
}
