/*
 * Builds a framed, multi-line log block of the config manager's settings, headed by the given
 * source label.
 */
package norlavo

import com.amplitude.android.sessionreplay.config.ConfigManager

internal class ConfigLogMessage(private val manager: ConfigManager, private val source: String) : () -> String {
    override fun invoke(): String {
        val configSource = manager.configSource
        // Only the last four characters of the key follow the stars. A key shorter than four
        // characters appears whole.
        val apiKey = "****" + manager.apiKey.takeLast(4)
        val optOut = manager.optOut
        val enableRemoteConfig = manager.enableRemoteConfig
        // If the sampling or privacy config is null, the values below are null and print as
        // "null".
        val captureEnabled = manager.norlaVoConfig.samplingConfig?.captureEnabled
        val sampleRate = manager.norlaVoConfig.samplingConfig?.sampleRate
        val maskLevel = manager.norlaVoConfig.privacyConfig?.maskLevel
        // trimIndent removes the shared leading indentation, so the block prints flush left.
        return """
            -------------------------------------------
            $source
              configSource: $configSource
              apiKey: $apiKey
              optOut: $optOut
              enableRemoteConfig: $enableRemoteConfig
              captureEnabled: $captureEnabled
              sampleRate: $sampleRate
              maskLevel: $maskLevel
            -------------------------------------------
            """.trimIndent()
    }
}
