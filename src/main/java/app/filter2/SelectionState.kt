/*
 * Reports a selection move between two positions, or that the selection was cleared.
 */
package app.filter2

sealed class SelectionState {
    class Changed(
        val lastSelectedPosition: Int,
        val currentSelectedPosition: Int
    ) : SelectionState()

    object Cleared : SelectionState()
}
