/*
 * Holds an optional environment, disabled flag and client config, each defaulting to null.
 */
package app.analytics

class ExperimentContext(
    val environment: Ampli.Environment? = null,
    val disabled: Boolean? = null,
    val client: ClientConfig? = null,
)
