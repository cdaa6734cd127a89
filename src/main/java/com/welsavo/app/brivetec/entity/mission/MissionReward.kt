/*
 * Serializable mission reward carrying an icon URL, text and type string.
 */
package com.welsavo.app.brivetec.entity.mission

import java.io.Serializable

data class MissionReward(
    val iconUrl: String,
    val text: String,
    val type: String,
) : Serializable
