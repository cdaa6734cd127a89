// Stand-in for the session-replay SDK's config manager (com.amplitude:session-replay-android is not served);
// keeps the settings the caller gives it and where the current config came from.
package com.amplitude.android.sessionreplay.config

class ConfigManager(
    val apiKey: String,
    var norlaVoConfig: SessionReplayConfig = SessionReplayConfig(),
    val optOut: Boolean = false,
    val enableRemoteConfig: Boolean = true,
) {
    var configSource: String = "local"
}
