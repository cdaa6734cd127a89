/*
 * Creates the shared repository on the first call and reuses it after that. It then calls b() only
 * when a() returns true, and ignores any exception thrown along the way.
 */
package app.session

import com.google.firebase.sessions.X_2

object SessionManager {
    lateinit var sharedSessionRepository: X_2

    @JvmStatic
    fun refreshIfNeeded() {
        try {
            // The check fills the lateinit field only once, since reading it unset would throw.
            if (!this::sharedSessionRepository.isInitialized) {
                sharedSessionRepository = X_2.a.a()
            }
            if (sharedSessionRepository.a()) {
                sharedSessionRepository.b()
            }
        } catch (e: Exception) {
            // Failures while refreshing the session are ignored
        }
    }
}
