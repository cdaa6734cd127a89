/*
 * Holds one drama's schedule entry as an immutable data class whose fields all have defaults, so
 * an instance can be built from partial data.
 */
package com.welsavo.app.brivetec.entity.schedule

import app.api.model2.ApiLabel

/**
 * Absent values are null, except dramaId, totalEps and currentEps, which fall back to 0 rather
 * than null.
 */
data class ScheduleInfo(
        val dramaId: Int = 0,
        val name: String? = null,
        val horizontalPosterUrl: String? = null,
        val verticalPosterUrl: String? = null,
        val weekday: String? = null,
        val time: String? = null,
        val suspensionInfo: String? = null,
        val channelName: List<String>? = null,
        val description: String? = null,
        val startTime: Long? = null,
        val endTime: Long? = null,
        val labels: List<ApiLabel>? = null,
        val availabilityText: String? = null,
        val svod: Boolean? = null,
        val year: String? = null,
        val contentRatingAge: String? = null,
        val contentType: String? = null,
        val totalEps: Int = 0,
        val currentEps: Int = 0
)
