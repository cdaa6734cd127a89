/*
 * Calls App.deleteLegacyFiles with Route.BrowseRoute and the UTM data before opening the search
 * screen.
 */
package deeplink

import app.navigation.Navigator
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App

class SearchStrategy(
    private val router: Navigator,
    private val utmMeta: UtmMeta?
    ) : Strategy {
    override fun execute() {
        App.deleteLegacyFiles(
                route = Route.BrowseRoute,
                utmMeta = utmMeta
        )
        router.showSearch()
    }
}
