/*
 * Bundles optional Amplitude setup: an API key, a ready client instance, or a configuration.
 */
package app.analytics

import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration

class ClientConfig(
    val apiKey: String? = null,
    val instance: Amplitude? = null,
    val configuration: Configuration? = null
)
