/*
 * Summarizes several missions in one banner by counting those in progress and those completed,
 * with JOIN_AGAIN counted as completed. The counts go into format strings and then through
 * fromHtmlText, so the title is a CharSequence. The duration is fixed at -1 and the campaign URL
 * stays empty.
 */
package valbevan

import app.platform.ResourceProvider
import app.support.fromHtmlText
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.mission.MissionInfo
import com.welsavo.app.brivetec.entity.mission.MissionStatus

/**
 * 多個任務待完成 Banner
 */
class MultipleMissionsBanner(missions: List<MissionInfo>, resourceProvider: ResourceProvider) : BannerContent {
    override val title: CharSequence
    override val buttonText: String
    private val campaionUrl: String = ""
    override val duration: Int = -1
    override val eventName: String

    init {
        val inProgressMissions = missions.filter { mission -> mission.status == MissionStatus.IN_PROGRESS } // 等待任務
        val completedMissions = missions.filter { mission -> mission.status == MissionStatus.COMPLETED || mission.status == MissionStatus.JOIN_AGAIN  } // 所有挑戰成功

        // The mixed case is tested first. With 2 in progress and 1 completed, the title is
        // formatted as (1, 2), completed count first, and the event is MULTIPLE_SUMMARY.
        if (inProgressMissions.isNotEmpty() && completedMissions.isNotEmpty()) {  // 同時有待完成的任務 && 已完成的任務
            title = fromHtmlText(resourceProvider.getString(R.string.player_batchFinish, completedMissions.size, inProgressMissions.size))
            buttonText = resourceProvider.getString(R.string.player_dailySignInFinishCta) // 跟每日登入挑戰成功一樣
            eventName = "MULTIPLE_SUMMARY"

        } else if (inProgressMissions.size > 1) {  // 有多個待完成的任務
            title = fromHtmlText(resourceProvider.getString(R.string.player_batchFinishEach, inProgressMissions.size))
            buttonText = ""
            eventName = "MULTIPLE_STAGE_FINISH"

        } else if (completedMissions.size > 1) {   // 有多個挑戰成功
            title = fromHtmlText(resourceProvider.getString(R.string.player_batchFinishComplete, completedMissions.size))
            buttonText = resourceProvider.getString(R.string.player_dailySignInFinishCta)
            eventName = "MULTIPLE_FINISH"

        } else {
            // Reached when one group is empty and the other holds at most one mission, such as a
            // single IN_PROGRESS mission, which leaves all texts empty.
            title = ""
            buttonText = ""
            eventName = ""
        }
    }
}
