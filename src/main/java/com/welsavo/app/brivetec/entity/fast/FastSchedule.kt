package com.welsavo.app.brivetec.entity.fast

import java.io.Serializable

/**
 * FAST schedule model.
 *
 * [startedAt] and [durationMillis] default to zero when not given.
 */
data class FastSchedule(
    val id: Int,
    val startedAt: Long = 0L,
    val durationMillis: Long = 0L,
    val programs: List<FastProgramSpec>
) : Serializable
