/*
 * Holds the fixed gesture names "pinch" and "rotation" as a read-only set.
 */
package gesture

object GestureKeys {
    val gestures = setOf("pinch", "rotation")
}
