package sessions.config

import kotlin.time.Duration

/**
 * Settings of the sessions SDK from one source. Null means that source does not set the value.
 */
internal interface SessionsConfig {
    fun isSessionsEnabled(): Boolean?

    fun getSessionRestartTimeout(): Duration?

    fun getSamplingRate(): Double?
}
