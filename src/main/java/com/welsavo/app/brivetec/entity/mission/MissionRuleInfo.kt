/*
 * Serializable rule detail pairing a rule type, a step type and a threshold in milliseconds.
 */
package com.welsavo.app.brivetec.entity.mission

import java.io.Serializable
import java.util.Locale

data class MissionRuleInfo(
    val type: MissionRuleType,
    val stepType: StepType,
    val thresholdInMillis: Long,
) : Serializable {

    sealed class StepType(val value: String) {
        object Watch : StepType("watch")

        object Unknown : StepType("unknown")

        companion object {
            fun from(typeString: String?): StepType {
                // Only Watch is a candidate, so null or any other string, including "unknown",
                // yields Unknown.
                return listOf(Watch).firstOrNull { typeString == it.value.lowercase(Locale.getDefault()) } ?: Unknown
            }
        }
    }
}
