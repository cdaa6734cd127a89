/*
 * Logs a channel route with the given UTM data, then switches to that channel's tab.
 */
package app.drama.action

import app.navigation.Destination
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App

class ChannelTabAction(
    private val channelId: Int,
    private val utmMeta: UtmMeta?,
    private val changeTab: (Destination) -> Unit
) : Action {
    override fun run() {
        // The route is logged before the tab change, so tracking happens even if changeTab does
        // nothing.
        App.trackRoute(Route.ChannelRoute(channelId),utmMeta)
        changeTab(Destination.ChannelDestination(channelId))
    }
}
