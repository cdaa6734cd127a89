package app.torrevan

import io.reactivex.rxjava3.core.Single as r_2
import com.welsavo.app.brivetec.entity.torrevan.TorreVanDetail
import com.welsavo.app.brivetec.entity.torrevan.TorreVanProgress

/**
 * Calls keyed by userId and missionId return r_2 wrappers. The others return their values
 * directly.
 */
interface TorreVanRepository {
    fun getStickerProgresses(): List<TorreVanProgress>
    fun getPollingStickers(): List<TorreVanProgress>
    fun getCompletedStickers(): List<TorreVanProgress>
    /** The progress of the drama's sticker mission, or null when there is none. */
    fun getDramaProgress(dramaId: String): TorreVanProgress?
    fun getMissionProgress(
        userId: String,
        missionId: String
    ): r_2<TorreVanProgress>

    fun getMissionProgressList(
        userId: String,
        missionId: String
    ): r_2<List<TorreVanProgress>>

    fun getMissionDetails(userId: String): r_2<List<TorreVanDetail>>
    fun markPollingFinished(pollingFinishMissionStickers: List<TorreVanProgress>)
    fun fetchMissionProgress(
        userId: String,
        missionId: String
    ): r_2<TorreVanProgress>

    fun updateLogoutState(userId: String, isLogout: Boolean)
}
