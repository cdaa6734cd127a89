/*
 * Chooses the screen from login state: a logged-in member goes to the splash screen and anyone
 * else goes to login.
 */
package app.drama.action

import app.navigation.Navigator
import app.brivetec.player.MemberManager

class MemberRouteAction(
    private val memberManager: MemberManager,
    private val router: Navigator
) : Action {
    override fun run() {
        if (memberManager.isLoggedIn) {
            router.showSplash()
        } else {
            router.showLogin()
        }
    }
}
