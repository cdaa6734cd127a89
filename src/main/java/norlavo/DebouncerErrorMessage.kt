/*
 * Supplies the fixed log text used when a debounced action fails.
 */
package norlavo

internal object DebouncerErrorMessage : () -> Any? {

    override fun invoke(): Any? {
        return "Debouncer error"
    }
}
