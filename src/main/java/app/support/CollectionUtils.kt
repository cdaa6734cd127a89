/*
 * Provides a null-tolerant emptiness check and a membership test against vararg values.
 */
package app.support

fun <T> Collection<T?>?.isNotNullOrEmpty(): Boolean {
    return this != null && isNotEmpty()
}

fun Any.isIn(vararg items: Any?): Boolean {
    return items.contains(this)
}
