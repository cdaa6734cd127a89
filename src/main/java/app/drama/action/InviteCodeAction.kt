/*
 * When logged in, shows the invite screen for the code. Otherwise it posts a source event and
 * sends the user to login.
 */
package app.drama.action

import app.navigation.Navigator
import app.event2.SourceEvent3
import app.brivetec.player.MemberManager
import com.welsavo.app.brivetec.tracker.MobileEventReceiver

// 好友邀請綁定會員
class InviteCodeAction(
    private val inviteCode: String?,
    private val memberManager: MemberManager,
    private val router: Navigator
) : Action {
    override fun run() {
        if (memberManager.isLoggedIn) {
            // A logged-in user with a null code stays where they are, since nothing opens.
            inviteCode?.let {
                router.showInvite(it)
            }
        } else {
            // The event is posted before the login screen opens, and the invite code is not passed
            // on to login.
            MobileEventReceiver.getInstance().post(event = SourceEvent3(source = "SHARED_PLAN"))
            router.showLogin()
        }
    }
}
