/*
 * Declares drama favorite queries as Rx Singles: three per-drama Boolean checks and a paged
 * favorites fetch that begins at start.
 */
package drama.api

import app.api.model.ApiPageableData
import favorite.model.FavoriteEntry
import io.reactivex.rxjava3.core.Single

interface DramaApi {

    fun isFavorited(dramaId: String): Single<Boolean>

    fun fetchDramas(start: Int): Single<ApiPageableData<FavoriteEntry>>

    fun isLiked(dramaId: String): Single<Boolean>

    fun isSubscribed(dramaId: String): Single<Boolean>

}
