// Stand-in for the Amplitude Experiment SDK's ExperimentConfig (com.amplitude:experiment-android-client is not served);
// only the setting app.tracking2.AmplitudeFeatureFlagProvider gives.
package com.amplitude.experiment

/** [serverUrl]: the base URL the client fetches variants from. */
class ExperimentConfig(
    val serverUrl: String,
)
