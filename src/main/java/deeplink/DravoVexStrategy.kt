/*
 * Opens the fast player for the given numeric channel id.
 */
package deeplink

import app.navigation.Navigator

class DravoVexStrategy(
    private val fastId: Int,
    private val router: Navigator
) : Strategy {
    override fun execute() {
        router.showPlayerFast(fastId)
    }
}
