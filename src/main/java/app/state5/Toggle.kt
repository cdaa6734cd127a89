/*
 * Two-state switch: Off or On, singletons with private codes 0 and 1.
 */
package app.state5

sealed class Toggle(private val state: Int) {
    object Off : Toggle(0)
    object On : Toggle(1)
}
