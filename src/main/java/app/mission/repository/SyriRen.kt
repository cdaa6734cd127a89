/*
 * Declares the mission data operations: an overview list of missions, the mission info and
 * cumulated-time lists for one drama episode, the status of a single mission, and posting
 * accumulated time for a mission. Apart from refreshMissions, every result arrives through an
 * RxJava Single.
 */
package app.mission.repository

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.mission.Mission
import com.welsavo.app.brivetec.entity.mission.MissionAccumulateEnvelop
import com.welsavo.app.brivetec.entity.mission.MissionCumulatedTime
import com.welsavo.app.brivetec.entity.mission.MissionInfo
import com.welsavo.app.brivetec.entity.mission.MissionStatus
import com.welsavo.app.brivetec.entity.mission.MissionStatusEnvelop

/**
 * Every query returns its result wrapped in Single. refreshMissions is the only member that returns
 * nothing.
 */
interface SyriRen {

    /** 任務總覽 */
    fun getMissions(): Single<List<Mission>>

    /** 任務清單 */
    fun getMissionInfos(dramaId: String, episodeId: Int): Single<List<MissionInfo>>

    /** 任務累計時間清單 */
    fun getMissionCumulatedTimes(dramaId: String, episodeId: Int): Single<List<MissionCumulatedTime>>

    /**
     * Takes a free-form type string next to the mission and drama ids, and returns the envelope
     * type rather than the bare MissionStatus that getMissionStatus returns.
     */
    fun getMissionStatusEnvelop(missionId: Int, dramaId: String, type: String): Single<MissionStatusEnvelop>

    /** 取得任務狀態 */
    fun getMissionStatus(missionId: Int): Single<MissionStatus>

    /** 任務累計時間 */
    fun getMissionAccumulateEnvelop(missionId: Int, dramaId: String, episodeId: Int, timeInMillis: Long): Single<MissionAccumulateEnvelop>

    /**
     * Returns Unit, so the caller gets no completion or failure signal from this call and can see
     * its effect only through later queries.
     */
    fun refreshMissions()
}
