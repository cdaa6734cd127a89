/*
 * A data class pairing a session id with a device id. Equality and hashing cover both fields.
 */
package norlavo

internal data class RecordLogIdentifier(
    val sessionId: Long,
    val deviceId: String
)
