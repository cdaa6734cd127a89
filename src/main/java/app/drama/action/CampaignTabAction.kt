/*
 * Stores campaign data on the shared campaign tab object, then switches to the information screen
 * on that tab.
 */
package app.drama.action

import app.navigation.Destination
import app.navigation.TabPosition
import com.welsavo.app.brivetec.ui.information.campaign.entity.CampaignOptionalData

class CampaignTabAction(
    private val optionalData: CampaignOptionalData?,
    private val changeTab: (Destination) -> Unit,
) : Action {
    override fun run() {
        // This must come before changeTab so the campaign tab can read it, and a null value clears
        // whatever was stored before.
        TabPosition.CampaignTab.campaignOptionalData = optionalData
        changeTab(Destination.InformationDestination(informationTab = TabPosition.CampaignTab))
    }
}
