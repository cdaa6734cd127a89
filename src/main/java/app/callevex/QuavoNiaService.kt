package app.callevex

import io.reactivex.rxjava3.core.Single as r_2
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo

/**
 * Unlike InterstitialSource, userId and dramaId here must be non-null.
 */
interface QuavoNiaService {

    fun fetchChannels(
        placementId: String,
        userId: String,
        dramaId: String,
        areaId: Int?
    ): r_2<List<QuavoNia>>

    fun fetchBanners(channelId: String, placementId: String, userId: String): r_2<List<QuavoNiaBanner>>

    /**
     * Only areaId, fastId, isLiveEpisode and liveProgramId are optional; every other argument is
     * required.
     */
    fun fetchSponsorLogos(
        placementId: String,
        userId: String,
        dramaId: String,
        areaId: Int?,
        fastId: Int?,
        device: String,
        episodeId: String,
        btsId: String,
        scheduleType: String,
        isLiveEpisode: Boolean?,
        liveProgramId: Int?
    ): r_2<List<QuavoNiaSponsorLogo>>

    /**
     * Returns nothing, so callers get no result or error from reporting.
     */
    fun reportChannel(quavoNia: QuavoNia)
}
