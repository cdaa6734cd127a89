/*
 * Switches to the information screen's mission tab, first writing the mission id as missionIndex
 * and the UTM-based data onto TabPosition.MissionTab so the destination carries them.
 */
package deeplink

import app.navigation.Destination
import app.navigation.TabPosition
import com.welsavo.app.brivetec.ui.information.mission.entity.MissionOptionalData

class MissionStrategy(
    private val missionId: Int,
    private val missionOptionalData: MissionOptionalData?,
    private val changeTab: (Destination) -> Unit
) : Strategy {
    override fun execute() {
        val tab = TabPosition.MissionTab
        tab.missionIndex = missionId
        tab.missionOptionalData = missionOptionalData
        changeTab(Destination.InformationDestination(tab))
    }
}
