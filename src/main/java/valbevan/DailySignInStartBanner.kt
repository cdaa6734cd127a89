/*
 * Builds the daily sign-in start banner from the mission status. READY and FAILED both show the
 * action button, the campaign URL and a duration of 5000. They differ only in the title string and
 * the event name.
 */
package valbevan

import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.mission.MissionInfo
import com.welsavo.app.brivetec.entity.mission.MissionStatus

/**
 * 每日登入挑戰的開始 Banner
 */
class DailySignInStartBanner(mission: MissionInfo, resourceProvider: ResourceProvider) : BannerContent {
    override val title: String
    override val buttonText: String
    private val campaignUrl: String // 開啟時，需要跳轉到的網址

    override val duration: Int
    override val eventName: String

    init {
        when (mission.status) {
            // 挑戰一進行
            MissionStatus.READY -> {
                title = resourceProvider.getString(R.string.player_dailySignInStart)
                buttonText = resourceProvider.getString(R.string.player_tvodAction)
                campaignUrl = mission.campaignUrl
                duration = 5000
                eventName = "DAILY_SIGNIN_START"
            }

            // 挑戰失敗
            MissionStatus.FAILED -> {
                title = resourceProvider.getString(R.string.player_dailySignInStartFailed)
                buttonText = resourceProvider.getString(R.string.player_tvodAction)
                campaignUrl = mission.campaignUrl
                duration = 5000
                eventName = "DAILY_SIGNIN_FAILED"
            }

            else -> {
                // IN_PROGRESS, COMPLETED, JOIN_AGAIN and any other status give empty texts and a
                // duration of 0.
                title = ""
                buttonText = ""
                campaignUrl = ""
                duration = 0
                eventName = ""
            }
        }
    }
}
