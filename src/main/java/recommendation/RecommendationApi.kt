/*
 * Exposes a remote fetch of a drama's recommendation feed section and a per-drama cache of
 * Recommendation that can be read, refreshed, removed or cleared.
 */
package recommendation

import com.welsavo.app.brivetec.entity.recommendation.Recommendation
import drama.FeedSection
import io.reactivex.rxjava3.core.Single

interface RecommendationApi {

    fun fetchRecommendations(dramaId: String, experimentGroup: String): Single<FeedSection>

    fun getCachedRecommendation(dramaId: String): Recommendation?

    fun removeCachedRecommendation(dramaId: String)

    fun clearCache()

    fun refreshRecommendation(dramaId: String)

}
