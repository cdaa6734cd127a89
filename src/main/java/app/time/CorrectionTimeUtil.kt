package app.time

/**
 * The current time as the server counts it (the local clock corrected by the measured offset).
 */
interface CorrectionTimeUtil {
    fun getServerTimeMillis(): Long
}
