/*
 * Mission rule types, each carrying its string value, with from mapping strings back to types.
 */
package com.welsavo.app.brivetec.entity.mission

import java.util.Locale

/**
 * 任務規則型別有以下種類：
 *
 * Daily Mission → daily-signin
 *
 * Continuous Watch Mission → continuous-watch
 *
 * NonContinuous Watch Mission → non-continuous-watch
 */
sealed class MissionRuleType(
    val value: String,
) {
    object Daily : MissionRuleType("daily-signin")

    object Continues : MissionRuleType("continuous-watch")

    object NonContinues : MissionRuleType("non-continuous-watch")

    object Unknown : MissionRuleType("unknown")

    companion object {
        fun from(typeString: String?): MissionRuleType {
            // Unknown is not a candidate, so null or unmatched input such as "Daily-Signin" falls
            // back to it; only the constant side is lowercased, not the input.
            return listOf(Daily, Continues, NonContinues)
                .firstOrNull { typeString == it.value.lowercase(Locale.getDefault()) }
                ?: Unknown
        }
    }
}
