package com.welsavo.app.brivetec.entity.mission

/**
 * New progress begins at START, with dontRemind off.
 */
class MissionProgress(
    var missionDetail: MissionDetail
) {
    var userId: String = ""

    var missionId: String = ""

    var status: MissionStatus = MissionStatus.START

    var dontRemind: Boolean = false
}
