/*
 * Opens a drama's info screen by delegating lookup to the repository's openDramaLink, which
 * reports progress through onDramaLinkStateChanged. When it invokes open with a name,
 * openDramaDetail calls App.deleteLegacyFiles with the drama route and UTM data, then shows the
 * info screen with the id, that name and the UTM-based optional data.
 */
package deeplink

import app.drama.action.DramaLinkState
import app.drama.action.openDramaLink
import app.drama4.DramaRepository
import app.navigation.Navigator
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.ui.drama.info.entity.DramaOptionalData

class DramaStrategy(
    private val dramaId: String,
    private val dramaRepo: DramaRepository,
    private val dramaOptionalData: DramaOptionalData?,
    private val utmMeta: UtmMeta?,
    private val router: Navigator,
    private val onDramaLinkStateChanged: (DramaLinkState) -> Unit
) : Strategy {
    override fun execute() {
        dramaRepo.openDramaLink(
            dramaId = dramaId,
            onDramaLinkStateChanged = onDramaLinkStateChanged,
            open = { openDramaDetail(it) }
        )
    }

    private fun openDramaDetail(dramaName: String) {
        App.deleteLegacyFiles(
            route = Route.DramaRoute(dramaId),
            utmMeta = utmMeta
        )
        router.showDramaInfo(dramaId, dramaName, dramaOptionalData)
    }
}
