package com.welsavo.app.brivetec.entity.mission

import java.io.Serializable

/**
 * A model pairing a mission id with its cumulated time.
 * */
data class MissionCumulatedTime(
    val missionId: Int,
    val cumulatedTimeInMillis: Long,
) : Serializable
