/*
 * Adds session_id to requests; the id is read and turned into text once, when this object is
 * constructed.
 */
package app.request

import app.network.interceptor.AdditionalParamsInterceptor
import app.platform.SessionInfo

/**
 * Session params (session info).
 *    A. Session id.
 */
class SessionParams(sessionInfoProvider: SessionInfo) : AdditionalParamsInterceptor(object : ArrayList<Pair<String, String?>>() {
    init {
        add(Pair("session_id", sessionInfoProvider.getSessionId().toString()))
    }
})
