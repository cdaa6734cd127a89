/*
 * Calls App.deleteLegacyFiles with Route.ProfileRoute and UTM data, then shows the schedule list
 * for channelType, which is null when the extra was absent.
 */
package deeplink

import app.navigation.Navigator
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App

class ScheduleStrategy(
    private val router: Navigator,
    private val channelType: String?,
    private val utmMeta: UtmMeta?) : Strategy {
    override fun execute() {
        App.deleteLegacyFiles(
                route = Route.ProfileRoute,
                utmMeta = utmMeta
        )
        router.showScheduleMore(channelType)
    }
}
