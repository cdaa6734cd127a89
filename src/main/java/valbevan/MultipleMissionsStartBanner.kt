/*
 * Builds a fixed start banner for several missions. The count of every given mission goes into the
 * title regardless of status, so an empty list still yields a title formatted with 0, a 5000
 * duration and MULTIPLE_START.
 */
package valbevan

import app.platform.ResourceProvider
import app.support.fromHtmlText
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.mission.MissionInfo

/**
 * 多個任務待啟動 Banner
 */
class MultipleMissionsStartBanner(missions: List<MissionInfo>, resourceProvider: ResourceProvider) : BannerContent {
    override val title: CharSequence
    override val buttonText: String
    private val campaignUrl: String = ""
    override val duration: Int = 5000
    override val eventName: String = "MULTIPLE_START"

    init {
        title = fromHtmlText(resourceProvider.getString(R.string.player_batchStart, missions.size))
        buttonText = resourceProvider.getString(R.string.player_tvodAction)
    }
}
