/*
 * Lazily formats a processing latency in milliseconds as a log message.
 */
package norlavo

internal class ProcessingLatencyMessage(private val latencyMs: Long) : () -> String {
    override fun invoke(): String = "Processing latency: $latencyMs ms"
}
