package app.analytics

/**
 * Every field is optional; null leaves that setting unspecified.
 */
class ExperimentContext(
    val environment: AdImaDescription.Environment? = null,
    val disabled: Boolean? = null,
    val client: ClientConfig? = null,
)
