/*
 * Serializable holder pairing a last live time string with a list of video ids.
 */
package com.welsavo.app.brivetec.entity.ec

import java.io.Serializable

data class EcLivebuyVideoEnvelope(
        val lastLiveTime: String,
        val videoIds: List<String>
) : Serializable
