/*
 * Builds the banner shown after a continuous-watch stage, setting all of its fields in one pass
 * over the mission status. IN_PROGRESS gives a milestone title with no button. COMPLETED and
 * JOIN_AGAIN share the final-milestone text, the same call-to-action as the daily sign-in finish
 * banner, and the mission's campaign URL. Both of these cases use a duration of -1.
 */
package valbevan

import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.mission.MissionInfo
import com.welsavo.app.brivetec.entity.mission.MissionStatus

/**
 * 連續觀賞結後結束 Banner
 */
class ContinuousWatchFinishBanner(mission: MissionInfo, resourceProvider: ResourceProvider) : BannerContent {
    override val title: String
    override val buttonText: String
    private val campaignUrl: String // 開啟時，需要跳轉到的網址
    override val duration: Int
    override val eventName: String

    init {
        // Every branch assigns all five vals, since Kotlin requires each uninitialized val to be
        // set in init. Any other status leaves empty texts, an empty event name and a duration of
        // 0.
        when (mission.status) {
            // 挑戰進行中
            MissionStatus.IN_PROGRESS -> {
                title = resourceProvider.getString(R.string.player_milestone)
                buttonText = ""
                campaignUrl = ""
                duration = -1
                eventName = "CONTINUOUS_WATCH_STAGE_FINISH"
            }

            // 挑戰成功或是 join again
            MissionStatus.COMPLETED,
            MissionStatus.JOIN_AGAIN -> {
                title = resourceProvider.getString(R.string.player_finalMilestone)
                buttonText = resourceProvider.getString(R.string.player_dailySignInFinishCta) // 跟每日登入挑戰成功一樣
                campaignUrl = mission.campaignUrl
                duration = -1
                eventName = "CONTINUOUS_WATCH_FINISH"
            }

            else -> {
                title = ""
                buttonText = ""
                campaignUrl = ""
                duration = 0
                eventName = ""
            }
        }
    }
}
