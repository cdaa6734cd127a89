/*
 * Holds one drama episode entry for a FAST schedule and presents it as a FastProgramSpec.
 */
package com.welsavo.app.brivetec.entity.fast

import java.io.Serializable

/** 影集 Program. */
data class FastVodProgram(
    val dramaId: String,
    val dramaName: String,
    val episodeId: Int,
    val episodeName: String,
    val areaId: Int,
    override val landscapePosterUrl: String,
    override val portraitPosterUrl: String,
    val durationMillis: Long,
    val contentRatingId: Int
) : FastProgramSpec, Serializable {
    /**
     * Joins the drama and episode names with one space, so "Drama" and "Ep 3" give "Drama Ep 3".
     */
    override val programName: String
        get() = "$dramaName $episodeName"

    /**
     * True only when contentRatingId equals 5, the same rule FastLiveProgram uses.
     */
    override val isGradeR: Boolean
        get() = this.contentRatingId == RESTRICTED_RATING_ID

    companion object {
        private const val RESTRICTED_RATING_ID = 5
    }
}
