/*
 * Immutable display model for one mission, holding identity, schedule timestamps, rewards and
 * linked dramas, plus three nested groups for the tag, call-to-action button and progress, each
 * with its own visible flag.
 */
package app.mission3

import com.welsavo.app.brivetec.entity.mission.MissionReward
import drama.FeedItem

data class MissionItem(
    val missionId: Int,
    val code: String,
    val type: String,
    val isActive: Boolean,
    val tag: Tag,
    val description: String,
    val details: String,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val thumbUrl: String,
    val rewards: List<MissionReward>,
    val callToAction: CallToAction,
    val progress: Progress,
    val unavailableMessage: String,
    val checkScheduleBtnVisible: Boolean,
    val dramas: List<FeedItem>,
) {
    data class Tag(
        val visible: Boolean,
        val text: String,
        val textColorString: Int,
        val backgroundColorString: Int,
    )

    /**
     * enable is separate from visible, so the button can be shown while disabled.
     */
    data class CallToAction(
        val visible: Boolean,
        val enable: Boolean,
        val text: String,
        val action: ScreenState,
    )

    /**
     * Step counts are plain Ints, while cumulatedTime is already a display string.
     */
    data class Progress(
        val visible: Boolean,
        val currentStep: Int,
        val totalStep: Int,
        val cumulatedTime: String,
    )
}
