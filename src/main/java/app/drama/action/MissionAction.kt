/*
 * Logs the library route, stores the mission id and its optional data on the shared mission tab
 * object, and then switches to the information screen on that tab.
 */
package app.drama.action

import app.navigation.Destination
import app.navigation.TabPosition
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.ui.information.mission.entity.MissionOptionalData

class MissionAction(
    private val missionId: Int,
    private val missionOptionalData: MissionOptionalData?,
    private val utmMeta: UtmMeta?,
    private val changeTab: (Destination) -> Unit
) : Action {
    override fun run() {
        App.trackRoute(Route.LibraryRoute,utmMeta)
        // Both fields must be set before changeTab so the mission tab reads them, and a null
        // optional data value overwrites any earlier one.
        TabPosition.MissionTab.missionIndex = missionId
        TabPosition.MissionTab.missionOptionalData = missionOptionalData
        changeTab(Destination.InformationDestination(informationTab = TabPosition.MissionTab))
    }
}
