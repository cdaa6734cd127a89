/*
 * Builds the daily sign-in finish banner from the mission status, with the same branch layout as
 * the continuous-watch finish banner. IN_PROGRESS gives a per-stage title with no button.
 * COMPLETED and JOIN_AGAIN give the final title, the call-to-action and the campaign URL. Both
 * cases use a duration of -1.
 */
package valbevan

import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.mission.MissionInfo
import com.welsavo.app.brivetec.entity.mission.MissionStatus

/**
 * 每日登入挑戰的結束 Banner
 */
class DailySignInFinishBanner(mission: MissionInfo, resourceProvider: ResourceProvider) : BannerContent {
    override val title: String
    override val buttonText: String
    private val campaignUrl: String // 開啟時，需要跳轉到的網址

    override val duration: Int
    override val eventName: String

    init {
        when (mission.status) {
            // 挑戰進行中
            MissionStatus.IN_PROGRESS -> {
                title = resourceProvider.getString(R.string.player_dailySignInFinishEach)
                buttonText = ""
                campaignUrl = ""
                duration = -1
                eventName = "DAILY_SIGNIN_STAGE_FINISH"
            }

            // 挑戰成功或是 join again
            MissionStatus.COMPLETED,
            MissionStatus.JOIN_AGAIN -> {
                title = resourceProvider.getString(R.string.player_dailySignInFinish)
                buttonText = resourceProvider.getString(R.string.player_dailySignInFinishCta)
                campaignUrl = mission.campaignUrl
                duration = -1
                eventName = "DAILY_SIGNIN_FINISH"
            }

            else -> {
                // Statuses such as READY or FAILED fall through here, giving empty texts, a
                // duration of 0 and an empty event name.
                title = ""
                buttonText = ""
                campaignUrl = ""
                duration = 0
                eventName = ""
            }
        }
    }
}
