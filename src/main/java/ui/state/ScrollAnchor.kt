/*
 * Holds a list index and, as a plain class, compares by identity.
 */
package ui.state

class ScrollAnchor(
    val index: Int
)
