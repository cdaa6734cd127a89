package router

import session.SessionManager

/**
 * The current session of the app's [SessionManager]: its id and start time, or null while none
 * is active.
 */
internal class SessionInfo(private val sessionManager: SessionManager) : app.platform.SessionInfo {

    override fun getTimestamp(): Long? = sessionManager.currentSessionOrNull()?.startMilliTimestamp

    override fun getSessionId(): String? = sessionManager.currentSessionOrNull()?.id
}
