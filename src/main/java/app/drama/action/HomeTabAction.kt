/*
 * Logs the search route and then switches to a channel destination built with its default
 * arguments.
 */
package app.drama.action

import app.navigation.Destination
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App

class HomeTabAction(
    private val changeTab: (destination: Destination) -> Unit,
    private val utmMeta: UtmMeta?
) : Action {
    override fun run() {
        // Tracking runs before the tab change, with utmMeta passed through even when null.
        App.trackRoute(Route.SearchRoute,utmMeta)
        changeTab(Destination.ChannelDestination())
    }
}
