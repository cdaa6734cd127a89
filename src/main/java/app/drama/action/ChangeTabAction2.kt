/*
 * Action that calls App.deleteLegacyFiles with the settings route and utmMeta, then hands the
 * default destination to changeTab.
 */
package app.drama.action

import app.navigation.Destination
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App

class ChangeTabAction2(private val changeTab: (Destination) -> Unit, private val utmMeta: UtmMeta?) : Action {
    override fun run() {
        App.deleteLegacyFiles(Route.SettingsRoute, utmMeta)
        changeTab(Destination.DefaultDestination)
    }
}
