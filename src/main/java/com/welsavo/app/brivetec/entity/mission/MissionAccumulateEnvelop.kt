package com.welsavo.app.brivetec.entity.mission

import java.io.Serializable

/**
 * Carries a mission id and whether that mission was updated.
 * @param id : the mission id
 * @param updated : whether the mission was updated
 */
data class MissionAccumulateEnvelop(
    val id: Int,
    val updated: Boolean,
) : Serializable
