/*
 * Locates a TargetLocation of a given type at a position, on any receiver.
 */
package locator

import target.TargetLocation

fun interface TargetLocator {
    fun Any.locate(targetPosition: Pair<Float, Float>, targetType: TargetLocation.TargetType): TargetLocation?
}
