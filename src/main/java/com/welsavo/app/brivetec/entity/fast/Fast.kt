/*
 * Serializable record holding current and next schedules, plus a mutable cache of the on-air
 * program that calcCurrentProgram fills on demand.
 */
package com.welsavo.app.brivetec.entity.fast

import app.fast.schedule.ScheduleCursorFactory
import java.io.Serializable

data class Fast(
        val id: Int,
        val title: String,
        val scheduleType: String,
        val landscapePosterUrl: String,
        val portraitPosterUrl: String,
        val createdAt: Long,
        val currentSchedule: FastSchedule?,
        val nextSchedule: FastSchedule?
) : Serializable {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it; it stays null until
     * calcCurrentProgram assigns it.
     */
    var currentProgramCache: FastProgramSpec? = null

    // Resolves the program that is on air now and stores it in currentProgramCache.
    fun calcCurrentProgram() {
        currentSchedule?.let {
            val scheduleType = FastScheduleType.from(scheduleType)
            when (scheduleType) {
                is FastScheduleType.Entertainment,
                is FastScheduleType.Franchise -> {
                    // Entertainment and Franchise both build a cursor from the raw type string and
                    // both schedules, then seek it to the current time.
                    val cursor = ScheduleCursorFactory.create(this.scheduleType, currentSchedule, nextSchedule)
                    cursor.seek(System.currentTimeMillis())
                    currentProgramCache = cursor.current
                }
                is FastScheduleType.Live -> {
                    // Live takes the first program only once startedAt has passed; before that,
                    // the cache keeps its previous value.
                    if (System.currentTimeMillis() >= currentSchedule.startedAt) {
                        // firstOrNull() yields null if programs is empty.
                        currentProgramCache = currentSchedule.programs.firstOrNull()
                    }
                }
                else -> {
                }
            }
        }
    }
}
