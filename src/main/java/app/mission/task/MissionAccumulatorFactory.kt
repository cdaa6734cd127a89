/*
 * Chooses the banner content for a list of missions. createRecordingTracker returns the Start
 * banner classes and createTracker the Finish ones; the progress manager uses them for Started and
 * Completed worker events. Both methods apply the same rule: exactly one mission picks a banner by
 * its rule type, and any other count gets a multi-mission banner.
 */
package app.mission.task

import app.platform.ResourceProvider
import com.welsavo.app.brivetec.entity.mission.MissionInfo
import com.welsavo.app.brivetec.entity.mission.MissionRuleType
import valbevan.BannerContent
import valbevan.ContinuousWatchFinishBanner
import valbevan.ContinuousWatchStartBanner
import valbevan.DailySignInFinishBanner
import valbevan.DailySignInStartBanner
import valbevan.MultipleMissionsBanner
import valbevan.MultipleMissionsStartBanner

class MissionAccumulatorFactory {

    companion object {
        fun createTracker(missions: List<MissionInfo>, resourceProvider: ResourceProvider): BannerContent? {
            // With one mission, Daily maps to the sign-in banner and Continues or NonContinues to
            // the continuous-watch banner; any other rule type yields null, so no banner is shown.
            if (missions.size == 1) {
                val mission = missions.first()
                val rule = mission.rule.type
                return when (rule) {
                    is MissionRuleType.Daily -> DailySignInFinishBanner(mission, resourceProvider)
                    is MissionRuleType.Continues, is MissionRuleType.NonContinues -> ContinuousWatchFinishBanner(mission, resourceProvider)
                    else -> null
                }
            }

            // Reached for zero or several missions, so an empty list still produces a
            // multi-mission banner.
            return MultipleMissionsBanner(missions, resourceProvider)
        }

        fun createRecordingTracker(missions: List<MissionInfo>, resourceProvider: ResourceProvider): BannerContent? {
            if (missions.size == 1) {
                val mission = missions.first()
                val rule = mission.rule.type
                return when (rule) {
                    is MissionRuleType.Daily -> DailySignInStartBanner(mission, resourceProvider)
                    is MissionRuleType.Continues, is MissionRuleType.NonContinues -> ContinuousWatchStartBanner(mission, resourceProvider)
                    else -> null
                }
            }

            return MultipleMissionsStartBanner(missions, resourceProvider)
        }
    }

}
