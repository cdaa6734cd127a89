/*
 * Declares how the ad breakpoint config for one episode of a drama is fetched as a Single, with
 * productType defaulting to "VOD".
 */
package ads3

import app.ads2.BreakpointConfig
import io.reactivex.rxjava3.core.Single

interface AdRepository {

    fun fetchBreakpoint(
        dramaId: String,
        episodeId: Int,
        isBts: Boolean,
        productType: String = "VOD",
        optFastId: String = ""
    ): Single<BreakpointConfig>
}
