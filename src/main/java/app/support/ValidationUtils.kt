/*
 * Keeps a non-null value that passes predicate; otherwise calls notValidDo and returns
 * defaultValue.
 */
package app.support

fun <T> T.validOrDefault(
    defaultValue: T,
    predicate: (T) -> Boolean,
    notValidDo: (T) -> Unit
): T {
    return if (this != null && predicate(this)) this else {
        notValidDo(this)
        defaultValue
    }
}
