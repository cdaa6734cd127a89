/*
 * Sends a signed-out member to login and a signed-in one to the splash screen, checking isLoggedIn
 * when executed.
 */
package deeplink

import app.brivetec.player.MemberManager
import app.navigation.Navigator

class SubscriptionStrategy(
    private val memberManager: MemberManager,
    private val router: Navigator
) : Strategy {
    override fun execute() {
        if (!memberManager.isLoggedIn) {
            router.showLogin()
        } else {
            router.showSplash()
        }
    }
}
