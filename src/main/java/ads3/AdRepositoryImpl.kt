/*
 * Implements AdRepository by passing every argument unchanged to DramaService.loadEpisode and
 * returning its Single as is.
 */
package ads3

import api.drama2.DramaService
import app.ads2.BreakpointConfig
import io.reactivex.rxjava3.core.Single

class AdRepositoryImpl(
    private val adApiClient: DramaService
) : AdRepository {

    override fun fetchBreakpoint(
        dramaId: String,
        episodeId: Int,
        isBts: Boolean,
        productType: String,
        optFastId: String
    ): Single<BreakpointConfig> {
        // Overrides inherit the interface's default values, so callers of this class may also omit
        // productType and optFastId.
        return adApiClient.loadEpisode(dramaId, episodeId, isBts, productType, optFastId)
    }
}
