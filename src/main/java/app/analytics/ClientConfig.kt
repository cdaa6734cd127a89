package app.analytics

import i5.a_2
import i5.g_2

/**
 * Every field defaults to null, so ClientConfig() is valid with nothing set.
 */
class ClientConfig(
    val apiKey: String? = null,
    val instance: a_2? = null,
    val configuration: g_2? = null
)
