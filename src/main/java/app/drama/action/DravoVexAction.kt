/*
 * Opens the fast player for the given fastId and does no tracking or login check.
 */
package app.drama.action

import app.navigation.Navigator

class DravoVexAction(
    private val fastId: Int,
    private val router: Navigator
) : Action {
    override fun run() {
        router.showPlayerFast(
            fastId = fastId
        )
    }
}
