/*
 * Opens the URL in the web screen with an optional title.
 */
package app.drama.action

import app.navigation.Navigator

class WebPageAction(
    private val router: Navigator,
    private val url: String,
    private val titleText: String?,
) : Action {
    override fun run() {
        // A null title becomes an empty string before it reaches showWeb.
        router.showWeb(url = url, titleText = titleText.orEmpty())
    }
}
