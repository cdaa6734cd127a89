/*
 * Shows the URL in the web screen with the back control set to hidden.
 */
package app.drama.action

import app.navigation.Navigator

class ExternalUrlAction(
    private val url: String,
    private val router: Navigator
) : Action {
    override fun run() {
        router.showWeb(url = url, backVisible = false)
    }
}
