package session

import android.content.Context
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

internal class SessionManager
constructor(
    /**
     * The provider for obtaining session numbers.
     */
    private val sessionRepo: SessionNumberSource,
    /**
     * The lifetime of a session ofter the last `touchSession` call. If a subsequent
     * `touchSession` call takes place within this time frame, the old session will be reused,
     * with the session's expiry time now pushed back.
     * If the subsequent `touchSession` call comes after the old session has timed out, a new one
     * will be created
     */
    private var lifetimeMillis: Long,
    vararg listeners: SessionListener
) {

    constructor(
        context: Context,
        lifetimeMillis: Long,
        vararg listeners: SessionListener
    ) : this(
        SharedPrefsSessionNumberSource(context.applicationContext), lifetimeMillis, *listeners
    )

    /**
     * A listener gets notified by `SessionManager` when a session is started.
     */
    fun interface SessionListener {

        /**
         * Triggered when a new, previously untracked session was started.
         *
         * This session will be considered to "remain active" until its expiry time passes with
         * no further `touchSession()` calls having been made.
         *
         * A subsequent `touchSession()` call to after the session has timed out will result
         * in a new session identifier being created, which will result in a subsequent
         * `onSessionStarted()` being invoked.
         */
        fun onSessionStarted(session: Session)
    }

    private lateinit var currentSession: Session
    private var sessionStartMillis = 0L
    // Point in time after which the current session counts as expired
    private var expiryMillis = 0L
    // Copy-on-write lets addListener run safely while listeners are being iterated.
    private val listeners = CopyOnWriteArraySet<SessionListener>()

    init {
        // Zero or negative lifetimes fall back to the 30-minute default.
        if (0L >= lifetimeMillis) {
            this.lifetimeMillis = DEFAULT_LIFETIME_MILLIS
        }
        // Copies the vararg listeners into the set, so duplicates collapse.
        listeners.toCollection(this.listeners)
    }

    /**
     * Moves the expiry point to `deferMillis` from now.
     */
    private fun extendExpiry(deferMillis: Long) {
        expiryMillis = now() + deferMillis
    }

    /**
     * Defers the expiry of an active session by `deferMillis`, then returns the active session
     * or a newly created one.
     */
    @Synchronized
    fun touchSession(deferMillis: Long = lifetimeMillis): Session {
        // An expired session is not extended; the new one from getOrCreateSession gets the full
        // lifetime, not deferMillis.
        if (isSessionActive()) {
            extendExpiry(deferMillis)
        }
        return getOrCreateSession()
    }

    // Checking activity first avoids reading currentSession before it is initialised.
    @Synchronized
    fun currentSessionOrNull(): Session? =
        if (isSessionActive()) currentSession else null

    // expiryMillis starts at 0, so nothing is active before the first session is created.
    fun isSessionActive(): Boolean = now() < expiryMillis

    @Synchronized
    fun getOrCreateSession(): Session {
        if (!isSessionActive()) {
            createSession().run {
                currentSession = this
                // Listeners run on the calling thread, inside the lock.
                listeners.forEach {
                    it.onSessionStarted(this)
                }
            }
        }
        return currentSession
    }

    @Synchronized
    private fun createSession(): Session {
        val sessionId = UUID.randomUUID().toString()
        val sessionNumber = sessionRepo.nextNumber()
        val timestamp = now()
        sessionStartMillis = now()
        // A new session always starts with the full configured lifetime.
        extendExpiry(lifetimeMillis)
        return Session(sessionId, sessionNumber, sessionStartMillis)
    }

    private fun now(): Long = System.currentTimeMillis()

    fun addListener(listener: SessionListener) {
        listeners.add(listener)
    }

    companion object {
        /**
         * 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes.
         */
        const val DEFAULT_LIFETIME_MILLIS = 30 * 60 * 1000L
    }
}
