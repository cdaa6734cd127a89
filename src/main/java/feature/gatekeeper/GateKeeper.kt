/*
 * Immutable pairing of a gate's name with its on or off value.
 */
package feature.gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
