package app.analytics

import com.amplitude.android.Amplitude as a_2
import com.amplitude.android.Configuration as g_2

/**
 * Every field defaults to null, so ClientConfig() is valid with nothing set.
 */
class ClientConfig(
    val apiKey: String? = null,
    val instance: a_2? = null,
    val configuration: g_2? = null
)
