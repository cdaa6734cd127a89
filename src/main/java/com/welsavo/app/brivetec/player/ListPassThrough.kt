/*
 * Identity function for RxJava chains that returns the same list of cached episodes it receives,
 * with no filtering or reordering.
 */
package com.welsavo.app.brivetec.player

import com.welsavo.app.brivetec.database.entity.CachedEpisode
import io.reactivex.functions.Function

internal object ListPassThrough : Function<List<CachedEpisode>, List<CachedEpisode>> {
    override fun apply(t: List<CachedEpisode>): List<CachedEpisode> {
        return t
    }
}
