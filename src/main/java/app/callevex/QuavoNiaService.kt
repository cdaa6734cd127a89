/*
 * Declares reactive fetches for channel, banner and sponsor-logo lists keyed by placement. It also
 * declares a reportChannel call that returns nothing.
 */
package app.callevex

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.quavonia.QuavoNia
import com.welsavo.app.brivetec.entity.quavonia.banner.QuavoNiaBanner
import com.welsavo.app.brivetec.entity.quavonia.logo.QuavoNiaSponsorLogo

interface QuavoNiaService {

    fun fetchChannels(
        placementId: String,
        userId: String?,
        dramaId: String?,
        areaId: Int?
    ): Single<List<QuavoNia>>

    /**
     * Unlike the other fetches, banners are scoped by a required channelId.
     */
    fun fetchBanners(channelId: String, placementId: String, userId: String?): Single<List<QuavoNiaBanner>>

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
    ): Single<List<QuavoNiaSponsorLogo>>

    /**
     * Returns Unit, so callers get no completion or error signal from it.
     */
    fun reportChannel(quavoNia: QuavoNia)
}
