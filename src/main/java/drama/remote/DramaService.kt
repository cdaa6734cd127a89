package drama.remote

import io.reactivex.rxjava3.core.Single
import api.quavonia.ApiQuavoNia
import api.quavonia.ApiQuavoNiaInterstitial
import app.banner.ApiQuavoNiaBanner as QuavoNiaBanner2
import app.quavonia.ApiQuavoNiaSponsorLogo as QuavoNiaSponsorLogo2

interface DramaService {
    fun fetchChannels(channelId: String, placementId: String, userId: String?): Single<List<QuavoNiaBanner2>>
    fun fetchDramaList(placementId: String, userId: String?, dramaId: String?, areaId: Int?): Single<List<ApiQuavoNiaInterstitial>>
    fun fetchDramaSeries(placementId: String, userId: String?, dramaId: String?, areaId: Int?): Single<List<ApiQuavoNia>>
    /**
     * Every filter but placementId may be null. Here areaId is a String, while the two calls above
     * take it as an Int.
     */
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
    ): Single<List<QuavoNiaSponsorLogo2>>
}
