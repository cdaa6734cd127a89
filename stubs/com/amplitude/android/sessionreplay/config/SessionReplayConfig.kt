// Stand-in for the session-replay SDK's config (com.amplitude:session-replay-android is not served);
// holds the sampling and privacy parts the caller gives it.
package com.amplitude.android.sessionreplay.config

data class SessionReplayConfig(
    val samplingConfig: SamplingConfig? = null,
    val privacyConfig: PrivacyConfig? = null,
)
