/*
 * Supplies an event's operation and event names, both defaulting to empty strings.
 */
package analytics2

interface OperationMeta {
    val operation: String get() = ""
    val event: String get() = ""

    companion object
}
