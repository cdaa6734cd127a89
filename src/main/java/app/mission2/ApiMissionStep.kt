/*
 * Gson model of one mission step, where watchCriteriaSeconds is read into thresholdInSecond.
 */
package app.mission2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class ApiMissionStep(
    @SerializedName("type") val type: String?,
    @SerializedName("watchCriteriaSeconds") val thresholdInSecond: Long,
): Serializable
