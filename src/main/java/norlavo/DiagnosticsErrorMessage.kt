/*
 * Builds log text lazily, embedding the given error's string form.
 */
package norlavo

internal class DiagnosticsErrorMessage(val error: Throwable) : () -> Any? {

    override fun invoke(): Any? {
        return "Error creating diagnostics snapshot: $error"
    }
}
