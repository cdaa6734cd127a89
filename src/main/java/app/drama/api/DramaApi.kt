/*
 * Declares the drama data operations as RxJava 2 Singles: the drama list, a drama's info, an
 * episode's info, an episode's stream with online or offline and subtitle choices, and the home
 * config.
 */
package app.drama.api

import api.model4.ApiDrama
import api.model4.ApiDramaInfo
import api.model4.ApiSearchEnvelope
import api.model4.EpisodeWithPartInfo
import api.model4.EpisodeWithPartInfo2
import io.reactivex.Single

interface DramaApi {
    fun getDramaList(): Single<List<ApiDrama>>
    fun getDramaInfo(dramaId: String): Single<ApiDramaInfo>
    fun getEpisodeInfo(dramaId: String, episodeId: Int): Single<EpisodeWithPartInfo>
    fun getEpisodeStream(
        dramaId: String,
        episodeId: Int,
        isPurposeOnline: Boolean,
        embeddedSubtitle: Boolean
    ): Single<EpisodeWithPartInfo2>
    fun getHomeConfig(): Single<ApiSearchEnvelope>
}
