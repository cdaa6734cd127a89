package com.welsavo.app.brivetec.entity.mission

import drama.FeedItem
import java.io.Serializable

/**
 * Model for representing a mission together with its dramas.
 */
data class Mission(
    val id: Int = 0,
    val code: String,
    val name: String,
    val description: String,
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0,
    val thumbUrl: String,
    val campaignUrl: String,
    val rewards: List<MissionReward>,
    val leftRewardCounts: Int = 0,
    val rule: MissionRule,
    val status: MissionStatus,
    val currentStep: Int = 0,
    val totalStep: Int = 0,
    val dramaIds: List<Int>,
    val cumulatedTime: Long,
    val dramas: List<FeedItem>,
) : Serializable
