/*
 * Contract for favorites, each call returning an RxJava Single: a remote fetch, a cached read, a
 * membership check, and add, remove and cache calls that report a Boolean.
 */
package app.favorite.data

import app.drama3.DramaDetail
import app.drama3.EpisodeCopy
import io.reactivex.rxjava3.core.Single

interface FavoriteDataSource {

    fun fetchFavorites(userId: String): Single<List<EpisodeCopy>>

    fun getCachedFavorites(userId: String): Single<List<EpisodeCopy>>

    fun addFavorite(dramaId: String): Single<Boolean>

    fun removeFavorite(userId: String, dramaId: String): Single<Boolean>

    fun isFavorite(userId: String, dramaId: String): Single<Boolean>

    fun cacheFavorite(userId: String, dramaId: String, drama: DramaDetail): Single<Boolean>

}
