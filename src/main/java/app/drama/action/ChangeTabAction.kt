/*
 * Requests a tab change to NoneDestination and carries no data of its own.
 */
package app.drama.action

import app.navigation.Destination

class ChangeTabAction(
    private val changeTab: (destination: Destination) -> Unit
) : Action {
    override fun run() {
        changeTab(Destination.NoneDestination)
    }
}
