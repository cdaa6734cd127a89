/*
 * Converts a Mission into the MissionItem that mission views render, using the current clock, the
 * signed-in member and app resources. map copies the raw fields and calls one private helper for
 * each derived part: the button, the progress block, the reward tag, the reward description and
 * the after-end flag. Each helper decides from the status, the start and end timestamps compared
 * with System.currentTimeMillis, and the remaining reward count. Each helper reads the clock on
 * its own, and nothing is kept between calls.
 */
package app.mission.mapper

import app.brivetec.player.MemberManager
import app.mission3.MissionItem
import app.mission3.MissionItem.CallToAction
import app.mission3.ScreenState
import app.platform.ResourceProvider
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.entity.mission.Mission
import com.welsavo.app.brivetec.entity.mission.MissionStatus
import java.util.concurrent.TimeUnit

/**
 * Both collaborators are only read: memberManager for the current user's integration check, and
 * resourceProvider for every label and color.
 */
class AlternateMissionMapper(
    private val memberManager: MemberManager,
    private val resourceProvider: ResourceProvider
) : Mapper<Mission, MissionItem> {

    /**
     * The not-started check runs before the status switch, so a mission whose start is still ahead
     * shows the not-started label with the second flag false, whatever its status. In the
     * actionable branches that flag is true only when isActive and isInPeriod both hold. For
     * example, a NOT_LOGIN mission with leftRewardCounts 0 gets false even inside its period.
     */
    private fun buttonState(mission: Mission): CallToAction = when {
        isNotStarted(mission) ->
            CallToAction(true, false, resourceProvider.getString(R.string.mission_btn_mission_not_start), ScreenState.NoAction)
        else -> when (mission.status) {
            MissionStatus.NOT_LOGIN ->
                CallToAction(true, isActive(mission) && isInPeriod(mission), resourceProvider.getString(R.string.mission_btn_login), ScreenState.RequireLogin)
            // A pending integration takes priority, so the Join button appears only once
            // needsLineIntegration returns false.
            MissionStatus.NOT_JOIN -> if (needsLineIntegration(mission)) {
                CallToAction(true, isActive(mission) && isInPeriod(mission), resourceProvider.getString(R.string.mission_btn_integrate_line), ScreenState.BindLine)
            } else {
                // With no LINE integration pending, the member can start directly. This button
                // carries the Join action.
                CallToAction(true, isActive(mission) && isInPeriod(mission), resourceProvider.getString(R.string.mission_start), ScreenState.Join)
            }
            // READY, IN_PROGRESS, COMPLETED and FAILED all yield the same result: both flags
            // false, the in-progress label and NoAction.
            MissionStatus.READY, MissionStatus.IN_PROGRESS ->
                CallToAction(false, false, resourceProvider.getString(R.string.mission_cta_in_progress), ScreenState.NoAction)
            MissionStatus.COMPLETED ->
                CallToAction(false, false, resourceProvider.getString(R.string.mission_cta_in_progress), ScreenState.NoAction)
            // Joining again is offered with the JoinAgain action, enabled only while active and in
            // period.
            MissionStatus.JOIN_AGAIN ->
                CallToAction(true, isActive(mission) && isInPeriod(mission), resourceProvider.getString(R.string.mission_cta_join_again), ScreenState.JoinAgain)
            MissionStatus.FAILED ->
                CallToAction(false, false, resourceProvider.getString(R.string.mission_cta_in_progress), ScreenState.NoAction)
            else -> CallToAction(true, false, text = "", action = ScreenState.NoAction)
        }
    }

    /**
     * True only when the mission is not active but rewards are still counted as left, which means
     * its end has passed. Example: end 1000, now 2000 and leftRewardCounts 3 give true; with
     * leftRewardCounts 0 the result is false.
     */
    private fun hasLeftRewardsAfterEnd(mission: Mission) = when {
        isActive(mission) -> false
        else -> mission.leftRewardCounts != 0
    }

    /**
     * Minutes are the cumulated milliseconds truncated, shown only while active and in period;
     * otherwise the dash. Example: 90000 ms gives "1".
     */
    private fun progress(mission: Mission): MissionItem.Progress {
        val minutes = "-"
        val cumulatedTime =
            if (isActive(mission) && isInPeriod(mission)) TimeUnit.MILLISECONDS.toMinutes(mission.cumulatedTime).toString()
            else minutes

        return if (isNotStarted(mission)) {
            MissionItem.Progress(false, mission.currentStep, mission.totalStep, cumulatedTime)
        } else when (mission.status) {
            MissionStatus.FAILED -> {
                // Inside its period a FAILED mission is shown reset to step 0 with "0". Past the
                // end it keeps its real step, and cumulatedTime is then the dash because
                // isInPeriod is false.
                val (current, text) = if (isInPeriod(mission)) 0 to "0" else mission.currentStep to cumulatedTime
                MissionItem.Progress(true, current, mission.totalStep, text)
            }
            MissionStatus.READY, MissionStatus.IN_PROGRESS ->
                MissionItem.Progress(true, mission.currentStep, mission.totalStep, cumulatedTime)
            // COMPLETED always shows the dash, not elapsed minutes.
            MissionStatus.COMPLETED -> MissionItem.Progress(true, mission.currentStep, mission.totalStep, minutes)
            else -> MissionItem.Progress(false, mission.currentStep, mission.totalStep, cumulatedTime)
        }
    }

    /**
     * The exhausted check runs first, so leftRewardCounts 0 shows the reward-over tag even before
     * the start. Tag(false, "", 0, 0) is the empty tag, with zero for both colors.
     */
    private fun rewardDisplay(mission: Mission): MissionItem.Tag = when {
        mission.leftRewardCounts == 0 -> MissionItem.Tag(
            true,
            resourceProvider.getString(R.string.mission_reward_tag_reward_over),
            resourceProvider.getColor(R.color.xanth),
            resourceProvider.getColor(R.color.xanthAlpha15)
        )
        isNotStarted(mission) -> MissionItem.Tag(false, "", 0, 0)
        else -> when (mission.status) {
            MissionStatus.READY, MissionStatus.IN_PROGRESS -> MissionItem.Tag(
                true,
                resourceProvider.getString(R.string.mission_reward_tag_reward_in_progress),
                resourceProvider.getColor(R.color.matteGreen),
                resourceProvider.getColor(R.color.matteGreenAlpha15)
            )
            MissionStatus.COMPLETED -> MissionItem.Tag(
                true,
                resourceProvider.getString(R.string.mission_reward_tag_reward_completed),
                resourceProvider.getColor(R.color.tortyGray),
                resourceProvider.getColor(R.color.tortyGrayAlpha15)
            )
            MissionStatus.JOIN_AGAIN -> MissionItem.Tag(
                true,
                resourceProvider.getString(R.string.mission_reward_tag_join_recurring),
                resourceProvider.getColor(R.color.tortyGray),
                resourceProvider.getColor(R.color.tortyGrayAlpha15)
            )
            // While in period, FAILED reuses the in-progress tag to match the reset progress;
            // after the end it gets the failed tag.
            MissionStatus.FAILED -> when {
                isInPeriod(mission) -> MissionItem.Tag(
                    true,
                    resourceProvider.getString(R.string.mission_reward_tag_reward_in_progress),
                    resourceProvider.getColor(R.color.matteGreen),
                    resourceProvider.getColor(R.color.matteGreenAlpha15)
                )
                else -> MissionItem.Tag(
                    true,
                    resourceProvider.getString(R.string.mission_reward_tag_reward_failed),
                    resourceProvider.getColor(R.color.xanth),
                    resourceProvider.getColor(R.color.xanthAlpha15)
                )
            }
            else -> MissionItem.Tag(false, "", 0, 0)
        }
    }

    /**
     * Depends only on whether the reward count is exactly zero.
     */
    private fun rewardDescription(mission: Mission) = when {
        mission.leftRewardCounts == 0 -> resourceProvider.getString(R.string.mission_reward_tag_reward_empty_display)
        else -> resourceProvider.getString(R.string.mission_description_reward_normal_display)
    }

    /**
     * The end is inclusive and the start is not checked, so an upcoming mission with rewards is
     * active; an exhausted one never is.
     */
    private fun isActive(mission: Mission): Boolean =
        mission.endTimestamp >= System.currentTimeMillis() && mission.leftRewardCounts != 0

    /**
     * Both ends are inclusive; if startTimestamp exceeds endTimestamp the range is empty and this
     * is false.
     */
    private fun isInPeriod(mission: Mission): Boolean =
        System.currentTimeMillis() in mission.startTimestamp..mission.endTimestamp

    /**
     * Strictly later than now, so at the exact start millisecond the mission counts as started.
     */
    private fun isNotStarted(mission: Mission): Boolean =
        mission.startTimestamp > System.currentTimeMillis()

    /**
     * True only when the rule demands it and the current user has not integrated;
     * memberManager.user is read on each call.
     */
    private fun needsLineIntegration(mission: Mission): Boolean =
        mission.rule.requiredLineId && !memberManager.user.integrateLine()

    /**
     * Arguments are positional and must follow MissionItem's constructor order; the helpers run
     * left to right, each taking its own clock reading.
     */
    override fun map(source: Mission): MissionItem =
        MissionItem(
            source.id,
            source.code,
            source.rule.type.value,
            isActive(source),
            rewardDisplay(source),
            source.description,
            source.name,
            source.startTimestamp,
            source.endTimestamp,
            source.thumbUrl,
            source.rewards,
            buttonState(source),
            progress(source),
            rewardDescription(source),
            hasLeftRewardsAfterEnd(source),
            source.dramas
        )
}
