package offline

import io.reactivex.rxjava3.core.Single as r_2
import app.drama3.DramaDetail2

interface OfflineRepository {
    fun getOfflineEpisodes(dramaId: String): r_2<List<DramaDetail2>>
    /**
     * This returns nothing, unlike the other members, so callers cannot observe when or whether
     * the refresh finishes.
     */
    fun refreshLicense(dramaId: String, episodeId: Int)
    fun getAllOfflineEpisodes(): r_2<List<DramaDetail2>>
    fun clearAll(): r_2<Unit>
    fun getOfflineEpisode(dramaId: String, episodeId: Int): r_2<DramaDetail2>
    fun deleteEpisode(dramaId: String, episodeId: Int): r_2<Unit>
}
