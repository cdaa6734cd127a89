/*
 * Holds one live program entry and presents it as a FastProgramSpec: programName returns
 * liveProgramName unchanged, and isGradeR is derived from contentRatingId.
 */
package com.welsavo.app.brivetec.entity.fast

import java.io.Serializable

/** 直播 Program. */
data class FastLiveProgram(
    val id: Int,
    val playbackUrl: String,
    val adType: String,
    val liveProgramName: String,
    override val landscapePosterUrl: String,
    override val portraitPosterUrl: String,
    val liveSource: String,
    val contentRatingId: Int
) : FastProgramSpec, Serializable {
    override val programName: String
        get() = this.liveProgramName

    /**
     * True only when contentRatingId equals 5; any other id gives false.
     */
    override val isGradeR: Boolean
        get() = this.contentRatingId == RESTRICTED_RATING_ID

    companion object {
        private const val RESTRICTED_RATING_ID = 5
    }
}
