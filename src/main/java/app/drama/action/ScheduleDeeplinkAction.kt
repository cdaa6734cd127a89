/*
 * Logs the profile route and then opens the schedule list, passing the schedule value through even
 * when it is null.
 */
package app.drama.action

import app.navigation.Navigator
import app.route.UtmMeta
import app.route.Route
import com.welsavo.app.brivetec.App

class ScheduleDeeplinkAction(
    private val router: Navigator,
    private val schedule: String?,
    private val utmMeta: UtmMeta?
) : Action {
    override fun run() {
        App.trackRoute(Route.ProfileRoute,utmMeta)
        router.showScheduleMore(schedule)
    }
}
