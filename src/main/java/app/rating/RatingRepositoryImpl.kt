/*
 * Implements the rating repository on top of DramaRatingApi: every call passes the API Single
 * through the AccessTokenRetry transformer, and fetched results are then turned from the API
 * envelope into the Rating entity.
 */
package app.rating

import io.reactivex.rxjava3.core.Single
import app.retry.AccessTokenRetry
import app.rating.model.ApiRatingEnvelope
import com.welsavo.app.brivetec.entity.rating.Rating
import drama.rating.DramaRatingApi

class RatingRepositoryImpl(
    private val ratingApiClient: DramaRatingApi
) : RatingRepository {

    /**
     * Copies rating, average and count, in that order, into Rating's constructor.
     */
    private fun convertApiRating(apiRating: ApiRatingEnvelope): Rating {
        return Rating(
            apiRating.rating,
            apiRating.average,
            apiRating.count
        )
    }

    override fun fetchRating(dramaId: String): Single<Rating> {
        return ratingApiClient
            .getDramaInfo(dramaId)
            .compose(AccessTokenRetry.transformer())
            .map { convertApiRating(it) }
    }

    /**
     * Returns the API's Boolean result unchanged, with no mapping step.
     */
    override fun submitRating(dramaId: String, rating: Float): Single<Boolean> {
        return ratingApiClient
            .rateDrama(dramaId, rating)
            .compose(AccessTokenRetry.transformer())
    }
}
