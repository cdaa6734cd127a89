/*
 * Opens login for a signed-out member and the profile screen otherwise, checking isLoggedIn at
 * execute time.
 */
package deeplink

import app.brivetec.player.MemberManager
import app.navigation.Navigator

class DownloadStrategy(
    private val memberManager: MemberManager,
    private val router: Navigator
) : Strategy {
    override fun execute() {
        if (!memberManager.isLoggedIn) {
            router.showLogin()
        } else {
            router.showProfile()
        }
    }
}
