/*
 * Calls App.deleteLegacyFiles with the settings route and UTM data, then switches to the default
 * destination through changeTab.
 */
package deeplink

import app.navigation.Destination
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App

class ProfileStrategy(
    private val changeTab: (Destination) -> Unit,
    private val utmMeta: UtmMeta?
    ) : Strategy {
    override fun execute() {
        App.deleteLegacyFiles(
                route = Route.SettingsRoute,
                utmMeta = utmMeta
        )
        changeTab(Destination.DefaultDestination)
    }
}
