/*
 * Sealed ad status singletons; toString wraps the label in brackets, e.g. Success prints
 * "[Success]".
 */
package ad.controller

sealed class AdStatus(private val label: String) {
    object Success : AdStatus("Success")
    object Filled : AdStatus("Filled")
    object Idle : AdStatus("Idle")
    object PriorityStart : AdStatus("PriorityStart")
    object PriorityFinish : AdStatus("PriorityFinish")

    object Error : AdStatus("Error")

    override fun toString(): String {
        return "[$label]"
    }
}
