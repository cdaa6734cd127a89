/*
 * Contract for reading, refreshing the license of, and deleting stored offline episodes; every
 * method returns an RxJava Single except refreshLicense, which returns nothing.
 */
package offline

import io.reactivex.rxjava3.core.Single
import app.drama3.DramaDetail2

interface OfflineRepository {
    fun getOfflineEpisodes(dramaId: String): Single<List<DramaDetail2>>
    fun refreshLicense(dramaId: String, episodeId: Int)
    fun getAllOfflineEpisodes(): Single<List<DramaDetail2>>
    fun clearAll(): Single<Unit>
    fun getOfflineEpisode(dramaId: String, episodeId: Int): Single<DramaDetail2>
    fun deleteEpisode(dramaId: String, episodeId: Int): Single<Unit>
}
