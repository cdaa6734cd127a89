/*
 * Serializable mission data with rule info and status, plus a total cumulated time in milliseconds
 * defaulting to zero; unlike Mission, it has no rewards, steps or dramas.
 */
package com.welsavo.app.brivetec.entity.mission

import java.io.Serializable

data class MissionInfo(
    val id: Int = 0,
    val code: String,
    val name: String,
    val description: String,
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0,
    val thumbUrl: String,
    val campaignUrl: String,
    val rule: MissionRuleInfo,
    val status: MissionStatus,
    val totalCumulatedTimeInMillis: Long = 0L,
) : Serializable
