/*
 * Contract for reading a drama's rating envelope and submitting a float rating, each as a Single.
 */
package drama.rating

import io.reactivex.rxjava3.core.Single
import app.rating.model.ApiRatingEnvelope

interface DramaRatingApi {

  fun getDramaInfo(dramaId: String): Single<ApiRatingEnvelope>

  fun rateDrama(dramaId: String, rating: Float): Single<Boolean>

}
