package com.welsavo.app.brivetec.entity.mission

/**
 * New progress begins at READY, with dontRemind off.
 */
class MissionProgress(
    var missionDetail: MissionDetail
) {
    var userId: String = ""

    var missionId: String = ""

    var status: MissionStatus = MissionStatus.READY

    var dontRemind: Boolean = false
}
