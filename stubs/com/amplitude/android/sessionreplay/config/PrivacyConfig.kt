// Stand-in for the session-replay SDK's privacy config (com.amplitude:session-replay-android is not served);
// holds the mask level the caller gives it.
package com.amplitude.android.sessionreplay.config

data class PrivacyConfig(
    val maskLevel: MaskLevel? = null,
)
