/*
 * Sealed set of three tabs with fixed positions 0, 1 and 2. MissionTab and CampaignTab are
 * singletons, so their var fields are one shared, mutable state for every holder.
 */
package app.navigation

import com.welsavo.app.brivetec.ui.information.campaign.entity.CampaignOptionalData
import com.welsavo.app.brivetec.ui.information.mission.entity.MissionOptionalData
import java.io.Serializable

sealed class TabPosition(val position: Int) : Serializable {
    object MissionTab : TabPosition(0) {
        /**
         * Starts at -1 until a caller assigns an index.
         */
        var missionIndex: Int = -1
        var missionOptionalData: MissionOptionalData? = null
    }
    object CampaignTab : TabPosition(1) {
        var campaignOptionalData: CampaignOptionalData? = null
    }
    object ExtraTab : TabPosition(2)
}
