package com.welsavo.app.brivetec.entity.mission

import java.io.Serializable

/**
 * 所有任務規則包含以下項目：
 * @property type 任務規則的類型(daily-signin, continuous-watch, non-continuous-watch)
 * @property requiredLineId 參加任務時，是否需要進行 Line 綁定
 *
 */
data class MissionRule(
    val type: MissionRuleType,
    val requiredLineId: Boolean,
) : Serializable
