/*
 * Declares a single Rx call that reports a mission's status as a Boolean.
 */
package mission.status

import io.reactivex.rxjava3.core.Single

interface MissionStatusApi {
    fun checkStatus(missionId: String): Single<Boolean>
}
