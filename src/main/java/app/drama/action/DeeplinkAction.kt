/*
 * Opens the third-party subscriptions screen, marked with the fixed entry name "deeplink".
 */
package app.drama.action

import app.navigation.Navigator

class DeeplinkAction(
        private val router: Navigator
) : Action {
    override fun run() {
        router.show3rdPartySubscriptions(enterName = "deeplink")
    }
}
