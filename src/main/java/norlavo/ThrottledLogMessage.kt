/*
 * Supplies the fixed log text for a throttled upload.
 */
package norlavo

internal object ThrottledLogMessage : () -> String {
    override fun invoke(): String = "Upload throttled"
}
