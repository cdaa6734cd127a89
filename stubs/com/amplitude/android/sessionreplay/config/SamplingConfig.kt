// Stand-in for the session-replay SDK's sampling config (com.amplitude:session-replay-android is not served);
// holds what the caller gives it.
package com.amplitude.android.sessionreplay.config

data class SamplingConfig(
    val sampleRate: Double? = null,
    val captureEnabled: Boolean? = null,
)
