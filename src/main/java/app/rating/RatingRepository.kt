package app.rating

import io.reactivex.rxjava3.core.Single as r_2
import com.welsavo.app.brivetec.entity.rating.Rating

interface RatingRepository {
    fun fetchRating(dramaId: String): r_2<Rating>

    /**
     * The rating is passed on as given; nothing in this interface bounds its range.
     */
    fun submitRating(
        dramaId: String,
        rating: Float
    ): r_2<Boolean>
}
