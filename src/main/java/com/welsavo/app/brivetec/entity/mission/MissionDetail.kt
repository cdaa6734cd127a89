/*
 * Holds one mission's data as a Serializable bean whose fields default to empty strings, zero,
 * false or new objects, so a freshly built instance holds no nulls.
 */
package com.welsavo.app.brivetec.entity.mission

import com.welsavo.b.Version
import java.io.Serializable

/**
 * 任務資料.
 */
class MissionDetail: Serializable {
    var id: String = ""

    var name: String = ""

    var message: String = ""

    /** 劇集 id. */
    var dramaId: String = ""

    var ruleType: String = ""

    var ruleVIP: Boolean = false

    var ruleValue: Int = 0

    /** 任務起始時間，時間戳記. */
    var startTimestamp: Long = 0

    /** 任務結束時間，時間戳記. */
    var endTimestamp: Long = 0

    /**
     * Each instance starts with its own empty list.
     */
    var icons: MutableList<String> = ArrayList()

    var campaignThumb: String = ""

    var campaignUrl: String = ""

    var stickerUrl: String = ""

    var version: Version = Version()
}
