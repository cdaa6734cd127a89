/*
 * Contract for a named tracker that starts, stops and reports elapsed milliseconds.
 */
package app.platform

interface Tracker {
    fun start()
    fun getElapsedMillis(): Long
    fun getTrackerName(): String?
    fun stop()
}
