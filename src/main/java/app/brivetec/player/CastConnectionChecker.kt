/*
 * Decides whether an active cast session may continue for a drama and then reports it to the
 * caller. checkConnection fetches the drama from the repository. On success it moves to the main
 * thread, stops casting when the user is neither VIP nor owns any package of any episode, and then
 * lets the connector pick the connected or unconnected callback. The ownership checks compare
 * package ids from episodes with the user's package ids.
 */
package app.brivetec.player

import android.annotation.SuppressLint
import app.cast.CastConnector
import app.drama4.DramaRepository
import com.google.android.gms.cast.framework.CastSession
import com.welsavo.app.brivetec.entity.drama.DramaInfo
import com.welsavo.app.brivetec.entity.drama.Episode
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.logging.Logger

class CastConnectionChecker {

    private val tag: String = CastConnectionChecker::class.java.simpleName

    private fun launchDramaInfoFetch(
        castWrapper: CastConnector,
        memberManager: MemberManager,
        unconnected: () -> Unit,
        connected: (CastSession, DramaInfo) -> Unit,
        info: DramaInfo
    ) {
        // The purchase check runs before whenConnected, so casting is stopped before either
        // callback is chosen.
        MainScope().launch {
            disconnectUnlessPurchased(castWrapper, memberManager, info)

            castWrapper.whenConnected(
                { c -> connected.invoke(c, info) },
                unconnected
            )
        }
    }

    private fun logFetchError(e: Throwable) {
        Logger.error(tag, "Fetch drama info occur exception.", e)
    }

    @SuppressLint("CheckResult")
    fun checkConnection(
        castWrapper: CastConnector,
        memberManager: MemberManager,
        dramaRepo: DramaRepository,
        dramaId: String,
        connected: ((CastSession, DramaInfo) -> Unit),
        unconnected: () -> Unit
    ) {
        // On a fetch error only the log is written; neither connected nor unconnected is called.
        dramaRepo
            .getDrama(dramaId)
            .subscribe(
                { info: DramaInfo ->
                    launchDramaInfoFetch(castWrapper, memberManager, unconnected, connected, info)
                },
                { e: Throwable ->
                    logFetchError(e)
                }
            )
    }

    /**
     * Example: the episode has packages {A, B}. If the user owns {B}, this returns true at the
     * first match. If the user owns {C}, it falls back to VIP status.
     */
    fun canWatchEpisode(memberManager: MemberManager, episode: Episode): Boolean {
        for (p in episode.pkgs) {
            for (p1 in memberManager.user.getPackages()) {
                if (p.id == p1.id) {
                    return true
                }
            }
        }
        return memberManager.user.isVip()
    }

    /**
     * Unlike canWatchEpisode, VIP status is ignored here. One matching package in any episode is
     * enough, and a null drama or null episode list gives false.
     */
    fun hasPurchasedEpisode(memberManager: MemberManager, dramaInfo: DramaInfo?): Boolean {
        if (dramaInfo == null) return false
        for (episode in dramaInfo.episodes ?: return false) {
            for (p in episode.pkgs) {
                for (p1 in memberManager.user.getPackages()) {
                    if (p.id == p1.id) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun disconnectForNonVip(castWrapper: CastConnector, memberManager: MemberManager) {
        if (!memberManager.user.isVip()) {
            castWrapper.stopCasting()
        }
    }

    fun disconnectUnlessPurchased(
        castWrapper: CastConnector,
        memberManager: MemberManager,
        dramaInfo: DramaInfo
    ) {
        // Example: a non-VIP user who owns a package of one episode keeps casting; a non-VIP user
        // who owns none is stopped.
        if (!memberManager.user.isVip() && !hasPurchasedEpisode(memberManager, dramaInfo)) {
            castWrapper.stopCasting()
        }
    }
}
