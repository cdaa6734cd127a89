/*
 * Contract for a session's nullable timestamp and nullable session id.
 */
package app.platform

interface SessionInfo {
    fun getTimestamp(): Long?
    fun getSessionId(): String?
}
