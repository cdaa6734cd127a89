package norlavo

/**
 * Holds in-memory rate-limit state for a single log entry key.
 *
 * Fields:
 * - [count]: Number of times this key has been logged. Starts at 1.
 * - [lastCheckedMillis]: Time in milliseconds of the last check.
 */
internal class RateLimitState(val key: String) {
    /**
     * Starts at zero until the first check stores a time.
     */
    var lastCheckedMillis: Long = 0L
    var count: Int = 1
}
