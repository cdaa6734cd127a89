/*
 * Serializable value holder for one mission's progress on an episode: ids, the threshold, the
 * running and per-episode watched times in milliseconds, and the MissionInfo it came from.
 * Constructor parameters are copied into read-only properties, with id exposed as missionId and
 * the InMillis names shortened.
 */
package app.mission.task

import com.welsavo.app.brivetec.entity.mission.MissionInfo
import java.io.Serializable

class MissionData(
    id: Int,
    dramaId: String,
    episodeId: Int,
    thresholdTimeInMillis: Long,
    totalCumulatedTimeInMillis: Long,
    epsCumulatedTimeInMillis: Long,
    mission: MissionInfo
) : Serializable {
    val missionId: Int = id
    val dramaId: String = dramaId
    val episodeId: Int = episodeId
    val thresholdTime: Long = thresholdTimeInMillis
    val totalCumulatedTime: Long = totalCumulatedTimeInMillis
    val epsCumulatedTime: Long = epsCumulatedTimeInMillis
    val mission: MissionInfo = mission

    /**
     * Compares all seven properties, including mission, so equality also depends on MissionInfo's
     * own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MissionData) return false

        if (missionId != other.missionId) return false
        if (dramaId != other.dramaId) return false
        if (episodeId != other.episodeId) return false
        if (thresholdTime != other.thresholdTime) return false
        if (totalCumulatedTime != other.totalCumulatedTime) return false
        if (epsCumulatedTime != other.epsCumulatedTime) return false
        if (mission != other.mission) return false

        return true
    }

    /**
     * Combines the same seven fields in the same order as equals with the usual 31 multiplier, so
     * objects that are equal get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = missionId.hashCode()
        result = 31 * result + dramaId.hashCode()
        result = 31 * result + episodeId.hashCode()
        result = 31 * result + thresholdTime.hashCode()
        result = 31 * result + totalCumulatedTime.hashCode()
        result = 31 * result + epsCumulatedTime.hashCode()
        result = 31 * result + mission.hashCode()
        return result
    }

    /**
     * Prints the constructor parameter names rather than the property names, for example id= for
     * missionId.
     */
    override fun toString(): String {
        return "MissionData(id=$missionId, dramaId=$dramaId, episodeId=$episodeId, thresholdTimeInMillis=$thresholdTime, totalCumulatedTimeInMillis=$totalCumulatedTime, epsCumulatedTimeInMillis=$epsCumulatedTime, mission=$mission)"
    }

}
