package app.membership

import access.AccessGate
import app.brivetec.player.MemberManager

/**
 * Reads memberManager.user on every call, so nothing about the VIP flag is cached here.
 */
class VipStatusChecker(
    private val memberManager: MemberManager
): AccessGate {

    // Only members without VIP status are blocked.
    override fun isBlocked(): Boolean {
        return !memberManager.user.isVip()
    }
}
