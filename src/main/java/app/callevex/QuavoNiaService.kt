package app.callevex

import io.reactivex.rxjava3.core.Single as r_2
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo

interface QuavoNiaService {

    fun fetchChannels(
        placementId: String,
        userId: String?,
        dramaId: String?,
        areaId: Int?
    ): r_2<List<QuavoNia>>

    fun fetchBanners(channelId: String, placementId: String, userId: String?): r_2<List<QuavoNiaBanner>>

    /**
     * Only placementId is required; every other argument is optional.
     */
    fun fetchSponsorLogos(
        placementId: String,
        userId: String?,
        dramaId: String?,
        areaId: Int?,
        fastId: Int?,
        device: String?,
        episodeId: String?,
        btsId: String?,
        scheduleType: String?,
        isLiveEpisode: Boolean?,
        liveProgramId: Int?
    ): r_2<List<QuavoNiaSponsorLogo>>

    /**
     * Returns nothing, so callers get no result or error from reporting.
     */
    fun reportChannel(quavoNia: QuavoNia)
}
