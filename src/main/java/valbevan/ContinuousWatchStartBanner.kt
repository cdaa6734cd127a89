/*
 * Builds the banner for starting a continuous-watch mission. Only READY yields content: the start
 * title, the action button, the campaign URL, a duration of 5000 and the CONTINUOUS_WATCH_START
 * event.
 */
package valbevan

import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.mission.MissionInfo
import com.welsavo.app.brivetec.entity.mission.MissionStatus

/**
 * 連續觀賞任務開始 Banner
 */
class ContinuousWatchStartBanner(mission: MissionInfo, resourceProvider: ResourceProvider) : BannerContent {
    override val title: String
    override val buttonText: String
    private val campaignUrl: String // 開啟時，需要跳轉到的網址

    override val duration: Int
    override val eventName: String

    init {
        when (mission.status) {
            // 挑戰一進行
            MissionStatus.READY -> {
                title = resourceProvider.getString(R.string.player_startChallenge)
                buttonText = resourceProvider.getString(R.string.player_tvodAction) // 跟每日登入挑戰開始一樣
                campaignUrl = mission.campaignUrl
                duration = 5000
                eventName = "CONTINUOUS_WATCH_START"
            }

            else -> {
                // Any status other than READY, including FAILED, IN_PROGRESS or COMPLETED, yields
                // empty texts and a duration of 0.
                title = ""
                buttonText = ""
                campaignUrl = ""
                duration = 0
                eventName = ""
            }
        }
    }
}
