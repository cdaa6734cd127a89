package app.mission.api

import Tk.Single
import en.PinResult
import hn.GET
import hn.Path
import okhttp3.ResponseBody

interface SyriRen {

    /**
     * The caller's userId fills the accountId path segment.
     */
    @GET("v1/{accountId}/mission/{missionId}")
    fun fetchMissionProgress(
        @Path("accountId") userId: String,
        @Path("missionId") missionId: String
    ): Single<PinResult<ResponseBody>>
}
