/*
 * Reads a drama's rating and submits a user's rating, each returned as one asynchronous result.
 */
package app.rating

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.rating.Rating

interface RatingRepository {
    fun fetchRating(dramaId: String): Single<Rating>

    fun submitRating(
        dramaId: String,
        rating: Float
    ): Single<Boolean>
}
