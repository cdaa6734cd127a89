/*
 * Common read-only program view that lets FastSchedule mix live and episode entries.
 */
package com.welsavo.app.brivetec.entity.fast

import java.io.Serializable

/** FAST Program. */
interface FastProgramSpec : Serializable {
    val programName: String
    val portraitPosterUrl: String
    val landscapePosterUrl: String
    val isGradeR: Boolean
}
