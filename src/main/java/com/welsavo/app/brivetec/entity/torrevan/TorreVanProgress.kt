/*
 * Pairs user and mission ids with a required TorreVanDetail and a mutable status.
 */
package com.welsavo.app.brivetec.entity.torrevan

class TorreVanProgress(torreVanDetail: TorreVanDetail) {
    var userId: String = ""
    var missionId: String = ""
    var status: TorreVanStatus = TorreVanStatus.START
    var torreVanDetail: TorreVanDetail = torreVanDetail
}
