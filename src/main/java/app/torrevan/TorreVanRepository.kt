package app.torrevan

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.torrevan.TorreVanDetail
import com.welsavo.app.brivetec.entity.torrevan.TorreVanProgress

/**
 * Calls keyed by userId and missionId return Single wrappers. The others return their values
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
    ): Single<TorreVanProgress>

    fun getMissionProgressList(
        userId: String,
        missionId: String
    ): Single<List<TorreVanProgress>>

    fun getMissionDetails(userId: String): Single<List<TorreVanDetail>>
    fun markPollingFinished(pollingFinishMissionStickers: List<TorreVanProgress>)
    fun fetchMissionProgress(
        userId: String,
        missionId: String
    ): Single<TorreVanProgress>

    fun updateLogoutState(userId: String, isLogout: Boolean)
}
