/*
 * Declares four remote list fetches, each returning an RxJava Single that emits one list or fails.
 * Only placementId, plus channelId in fetchChannels, is required; every other argument may be
 * null. areaId is an Int in two calls but a String in fetchScheduleList.
 */
package drama.remote

import io.reactivex.rxjava3.core.Single
import api.quavonia.ApiQuavoNia
import api.quavonia.ApiQuavoNiaInterstitial
import app.banner.ApiQuavoNiaBanner
import app.quavonia.ApiQuavoNiaSponsorLogo

interface DramaService {
    fun fetchChannels(channelId: String, placementId: String, userId: String?): Single<List<ApiQuavoNiaBanner>>
    fun fetchDramaList(placementId: String, userId: String?, dramaId: String?, areaId: Int?): Single<List<ApiQuavoNiaInterstitial>>
    fun fetchDramaSeries(placementId: String, userId: String?, dramaId: String?, areaId: Int?): Single<List<ApiQuavoNia>>
    fun fetchScheduleList(
        placementId: String,
        userId: String?,
        dramaId: String?,
        areaId: String?,
        fastId: String?,
        device: String?,
        episodeId: String?,
        btsId: String?,
        scheduleType: String?,
        isLiveEpisode: String?,
        liveProgramId: String?
    ): Single<List<ApiQuavoNiaSponsorLogo>>
}
