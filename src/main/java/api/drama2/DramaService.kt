/*
 * Declares one call that loads an episode's BreakpointConfig as an RxJava Single.
 */
package api.drama2

import app.ads2.BreakpointConfig
import io.reactivex.rxjava3.core.Single

interface DramaService {

    fun loadEpisode(
        dramaId: String,
        episodeId: Int,
        isBts: Boolean,
        productType: String,
        optFastId: String?
    ): Single<BreakpointConfig>
}
