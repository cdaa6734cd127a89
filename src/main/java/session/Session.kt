/*
 * Holds one session's random id, running number and start time in epoch milliseconds.
 */
package session

internal data class Session(
    val id: String,
    val number: Long,
    val startMilliTimestamp: Long
)
