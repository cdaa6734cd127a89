/*
 * Returns the identity hash code and ignores any overridden hashCode of instance.
 */
package ui.compose

internal fun identityHashOf(instance: Any) = System.identityHashCode(instance)
