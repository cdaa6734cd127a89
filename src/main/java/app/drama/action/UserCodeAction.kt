/*
 * Routes a TV user code by login state, and either way the code goes with it.
 */
package app.drama.action

import app.navigation.Navigator
import app.brivetec.player.MemberManager

// OTT綁定會員
class UserCodeAction(
    private val userCode: String,
    private val memberManager: MemberManager,
    private val router: Navigator
) : Action {
    override fun run() {
        if (memberManager.isLoggedIn) {
            router.showTvLogin(userCode)
        } else {
            // A user who is not logged in gets the landing portal with the code attached, so it is
            // still there after signing in.
            router.showLandingPortal(tvUserCode = userCode)
        }
    }
}
