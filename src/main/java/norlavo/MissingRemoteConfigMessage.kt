/*
 * Builds log text that names the manager's config source as read at invoke time.
 */
package norlavo

import com.amplitude.android.sessionreplay.config.ConfigManager

internal class MissingRemoteConfigMessage(private val manager: ConfigManager) : () -> Any? {

    override fun invoke(): Any? {
        return "Missing remote config, using ${manager.configSource} config"
    }

}
