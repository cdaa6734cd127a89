package mission.status

import Tk.r_2

interface MissionStatusApi {
    /**
     * Emits the success flag of the completion update for the given mission.
     */
    fun checkStatus(missionId: String): r_2<Boolean>
}
