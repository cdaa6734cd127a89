/*
 * Opens the information screen on the campaign tab; the campaign data is written onto
 * TabPosition.CampaignTab before that tab is wrapped in a destination and passed to changeTab.
 */
package deeplink

import app.navigation.Destination
import app.navigation.TabPosition
import com.welsavo.app.brivetec.ui.information.campaign.entity.CampaignOptionalData

class CampaignStrategy(
    private val campaignData: CampaignOptionalData?,
    private val changeTab: (Destination) -> Unit
) : Strategy {
    override fun execute() {
        val tab = TabPosition.CampaignTab
        tab.campaignOptionalData = campaignData
        changeTab(Destination.InformationDestination(tab))
    }
}
