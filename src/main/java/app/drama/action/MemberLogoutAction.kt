/*
 * A logged-in member is marked as refreshing and then sent to the coupon screen, while anyone else
 * goes to login.
 */
package app.drama.action

import app.navigation.Navigator
import app.brivetec.player.MemberManager

class MemberLogoutAction(
    private val memberManager: MemberManager,
    private val router: Navigator
) : Action {
    override fun run() {
        if (memberManager.isLoggedIn) {
            // markRefreshing is called before navigation, so the member state is already changed
            // when the coupon screen opens.
            memberManager.markRefreshing()
            router.showCoupon()
        } else {
            router.showLogin()
        }
    }
}
