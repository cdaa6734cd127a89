/*
 * Implements RecommendationApi by passing fetches to ExperimentRepository. The cache is one JSON
 * map from drama id to Recommendation, held under a single Preferences key. Every cache read
 * parses the whole stored map and every write serializes all of it back. refreshRecommendation
 * links both halves: it fetches, converts and stores the result.
 */
package recommendation

import android.annotation.SuppressLint
import app.data.experiment.ExperimentRepository
import app.drama4.toDramaEntityFromSearch
import app.settings.preference.Preferences
import app.logging.Logger
import com.welsavo.app.brivetec.entity.recommendation.Recommendation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import drama.FeedSection
import experiment.Experiment.Group
import io.reactivex.rxjava3.core.Single

@SuppressLint("CheckResult")
class RecommendationRepository(
    recommendationApiClient: ExperimentRepository,
    private val preference: Preferences
) : RecommendationApi {

    private val apiClient = recommendationApiClient
    private val tag = RecommendationRepository::class.java.simpleName

    /**
     * The subclass carries the generic map type to Gson at runtime, which a plain HashMap class
     * literal would lose to erasure.
     */
    class RecommendationMapTypeToken : TypeToken<HashMap<String?, Recommendation?>?>()

    private fun FeedSection.toRecommendation(): Recommendation {
        /**
         * Null datas gives an empty list, and entries without a dramaId are dropped. For example,
         * three entries with one null id give two dramas and two dramaIds in the same order.
         */
        val dramas = datas?.mapNotNull { apiDrama ->
            apiDrama.dramaId?.let {
                apiDrama.toDramaEntityFromSearch(it)
            }
        }.orEmpty()
        /**
         * groupId, order and resultType are set to fixed defaults, not taken from the section.
         */
        return Recommendation(
            title = title.orEmpty(),
            type = type.orEmpty(),
            groupId = "",
            order = 0,
            dramaIds = dramas.map { it.dramaId }.toMutableList(),
            dramas = dramas.toMutableList(),
            resultType = ""
        )
    }

    private fun readCachedMap(): HashMap<String, Recommendation> {
        // Falls back to an empty mutable map when fromJson returns null, so callers can always put
        // or remove.
        return Gson().fromJson<HashMap<String, Recommendation>>(
            preference.getString(KEY_RECOMMENDATION, ""),
            RecommendationMapTypeToken().type
        ) ?: hashMapOf()
    }

    private fun Recommendation.hasDramas() = dramas.isNotEmpty()

    /**
     * Read-modify-write of the whole map; a second put for the same drama id replaces its entry.
     */
    private fun cacheRecommendation(dramaId: String, recommendation: Recommendation) =
        readCachedMap().apply { put(dramaId, recommendation) }.let { map ->
            preference.put(key = KEY_RECOMMENDATION, value = Gson().toJson(map))
        }

    private fun logFetchError(e: Throwable) =
        Logger.error(tag, "fetch remote recommendation for content trailing occur exception.", e)

    override fun fetchRecommendations(dramaId: String, experimentGroup: String): Single<FeedSection> {
        return apiClient.fetchExperiment(dramaId, experimentGroup)
    }

    override fun getCachedRecommendation(dramaId: String): Recommendation? {
        return readCachedMap()[dramaId]
    }

    override fun removeCachedRecommendation(dramaId: String) {
        val tempCached = readCachedMap()
        if (tempCached.containsKey(dramaId)) {
            tempCached.remove(dramaId)
        }
        // Removes the key rather than storing an empty map once the last entry is gone.
        if (tempCached.isEmpty()) {
            clearCache()
        } else {
            preference.put(key = KEY_RECOMMENDATION, value = Gson().toJson(tempCached))
        }
    }

    override fun clearCache() {
        preference.remove(KEY_RECOMMENDATION)
    }

    override fun refreshRecommendation(dramaId: String) {
        // Always fetches with the OFF group value. When the converted section has no dramas,
        // filter completes empty and any existing entry stays as it is. Errors are only logged and
        // the disposable is discarded, so the call cannot be cancelled.
        apiClient.fetchExperiment(dramaId, Group.OFF.value).map { section ->
            section.toRecommendation()
        }.filter { recommendation ->
            recommendation.hasDramas()
        }.map { recommendation ->
            cacheRecommendation(dramaId, recommendation)
        }.subscribe(
            /*     onSuccess = */ {},
            /*     onError = */ ::logFetchError
        )
    }

    companion object {
        private const val KEY_RECOMMENDATION = "recommendation_for_player_back"
    }
}
