/*
 * Opens the drama info screen through openDramaLink, forwarding link states to the caller. The
 * route is logged only when the open callback runs, which is on a successful lookup or an error
 * but never for a delisted drama.
 */
package app.drama.action

import app.drama4.DramaRepository
import app.navigation.Navigator
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData

class DramaLinkAction(
    private val dramaId: String,
    private val dramaRepo: DramaRepository,
    private val dramaOptionalData: DramaOptionalData?,
    private val utmMeta: UtmMeta?,
    private val router: Navigator,
    private val onDramaLinkStateChanged: (DramaLinkState) -> Unit
) : Action {
    /**
     * After a failed lookup, dramaName arrives as an empty string, so the info screen is shown
     * without a name.
     */
    private fun openDramaWithName(dramaName: String) {
        App.trackRoute(Route.DramaRoute(dramaId),utmMeta)
        router.showDramaInfo(
            dramaId = dramaId,
            dramaName = dramaName,
            dramaOptionalData = dramaOptionalData
        )
    }
    /**
     * All of the work happens asynchronously in openDramaLink, and run returns before any screen
     * opens.
     */
    override fun run() {
        dramaRepo.openDramaLink(
            dramaId = dramaId,
            onDramaLinkStateChanged = onDramaLinkStateChanged,
            open = this::openDramaWithName
        )
    }
}
