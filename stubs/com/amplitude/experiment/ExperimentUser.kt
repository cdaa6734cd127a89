// Stand-in for the Amplitude Experiment SDK's ExperimentUser (com.amplitude:experiment-android-client is not served);
// only the members app.tracking2.AmplitudeFeatureFlagProvider uses.
package com.amplitude.experiment

/** The user whose variants are fetched; [userProperties] are what the server may target by. */
class ExperimentUser(
    val userId: String? = null,
    val userProperties: Map<String, Any?>? = null,
)
