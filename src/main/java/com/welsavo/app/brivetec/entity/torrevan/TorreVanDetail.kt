/*
 * Holds mutable, Serializable detail fields, each defaulting to an empty string, zero, false, an
 * empty list or a new AppVersion, so a bare instance is usable before being filled.
 */
package com.welsavo.app.brivetec.entity.torrevan

import versioning.AppVersion
import java.io.Serializable

class TorreVanDetail : Serializable {
    var id: String = ""
    var name: String = ""
    var message: String = ""
    var dramaId: String = ""
    var endTimestamp: Long = 0
    var startTimestamp: Long = 0
    var ruleType: String = ""
    var ruleValue: Int = 0
    var ruleVIP: Boolean = false
    var icons: List<String> = mutableListOf()   // 可能會有多組的 icon 結構
    var campaignThumb: String = ""
    var campaignUrl: String = ""
    var stickerUrl: String = ""
    var version: AppVersion = AppVersion()
}
