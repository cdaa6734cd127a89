package app.router

import app.brivetec.player.MemberManager
import app.platform.UserProfile

/**
 * The signed-in member of [memberManager]; a guest has no id, name or email.
 */
class MemberInfoProvider(private val memberManager: MemberManager) : UserProfile {

    private fun member() = memberManager.user.takeIf { it.isMember() }

    override fun getId(): String? = member()?.getId()

    override fun getName(): String? = member()?.getName()

    override fun getProfileEmail(): String? = member()?.getEmail()

    override fun isVip(): Boolean = memberManager.user.isVip()
}
