// Stand-in for the Amplitude Experiment SDK's Variant (com.amplitude:experiment-android-client is not served);
// only the members app.tracking2.AmplitudeFeatureFlagProvider reads.
package com.amplitude.experiment

/** One flag's variant for a user; [value] is null when the server gave no variant for the flag. */
class Variant(
    val value: String? = null,
    val payload: Any? = null,
)
