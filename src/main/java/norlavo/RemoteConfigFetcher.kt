/*
 * Fetches remote config for this package and environment through configManager's server. When a
 * config comes back, it marks the source as remote and applies it, passing onComplete along. An
 * exception is logged, and logConfig still runs.
 */
package norlavo

import android.content.Context
import com.amplitude.android.sessionreplay.config.ConfigManager

internal class RemoteConfigFetcher(
    private val configManager: ConfigManager,
    private val context: Context,
    private val environment: String,
    private val onComplete: suspend () -> Unit,
) {
    suspend fun fetch() {
        try {
            val remoteConfig =
                configManager.remoteConfigServer.fetch(
                    configManager.apiKey,
                    context.packageName,
                    environment,
                    configManager.storage,
                )

            if (remoteConfig != null) {
                configManager.norlaVoLogger.info(ConfigFetchedMessage)
                configManager.configSource = "remote"
                configManager.updateConfigWithRemoteConfig(remoteConfig, onComplete)
            } else {
                configManager.norlaVoLogger.warn(MissingRemoteConfigMessage(configManager))
                // Returning here skips logConfig, unlike the success and exception paths.
                return
            }
        } catch (e: Exception) {
            configManager.norlaVoLogger.error(e, ConfigUpdateErrorMessage(e))
        }

        configManager.logConfig()
    }
}
