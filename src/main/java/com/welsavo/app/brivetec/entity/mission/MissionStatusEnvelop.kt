/*
 * Serializable result pairing an id, an API success flag and a nullable status.
 */
package com.welsavo.app.brivetec.entity.mission

import java.io.Serializable

data class MissionStatusEnvelop(
    val id: Int,
    val apiSuccess: Boolean,
    val status: MissionStatus?,
) : Serializable
