/*
 * Builds the log text reporting the daily byte limit and today's sent bytes.
 */
package norlavo

internal class BandwidthLimitMessage(private val state: DailyUploadCounter) : () -> String {
    override fun invoke(): String = "Bandwidth limit of ${state.limit} bytes reached, already sent ${state.uploadCount} today"
}
