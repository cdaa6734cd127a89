// Stand-in for the Amplitude Experiment SDK's entry point (com.amplitude:experiment-android-client is not served);
// only the call app.tracking2.AmplitudeFeatureFlagProvider makes.
package com.amplitude.experiment

import android.app.Application

object Experiment {
    /** Makes a client that fetches the variants of the deployment [apiKey] from [ExperimentConfig.serverUrl]. */
    @JvmStatic
    fun initialize(application: Application, apiKey: String, config: ExperimentConfig): ExperimentClient =
        DefaultExperimentClient(apiKey, config)
}
