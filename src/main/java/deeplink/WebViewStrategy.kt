/*
 * Opens the URL in the in-app web view with the back button shown; a null title becomes an empty
 * string.
 */
package deeplink

import app.navigation.Navigator

class WebViewStrategy(
    private val router: Navigator,
    private val url: String,
    private val titleText: String?
    ) : Strategy {
    override fun execute() {
        router.showWeb(
            url = url,
            titleText = titleText.orEmpty(),
            backVisible = true
        )
    }
}
