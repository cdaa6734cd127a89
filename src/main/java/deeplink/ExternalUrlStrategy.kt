/*
 * Opens the given URL with openInApp set to false, as used for the livebuy link.
 */
package deeplink

import app.navigation.Navigator

class ExternalUrlStrategy(
    private val url: String,
    private val router: Navigator
) : Strategy {
    override fun execute() {
        router.openWeb(
            url = url,
            openInApp = false
        )
    }
}
