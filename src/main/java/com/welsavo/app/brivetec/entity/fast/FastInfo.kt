/*
 * Serializable record with the same title, schedule and poster fields as Fast, but without an id
 * or a cache of the on-air program.
 */
package com.welsavo.app.brivetec.entity.fast

import java.io.Serializable

data class FastInfo(
        val title: String,
        val scheduleType: String,
        val landscapePosterUrl: String,
        val portraitPosterUrl: String,
        val createdAt: Long,
        val currentSchedule: FastSchedule?,
        val nextSchedule: FastSchedule?
) : Serializable
