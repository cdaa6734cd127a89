package drama.rating

import io.reactivex.rxjava3.core.Single as r_2
import app.rating.model.ApiRatingEnvelope as RatingEnvelope

interface DramaRatingApi {

  /**
   * Fetches the rating envelope for one drama.
   */
  fun getDramaInfo(dramaId: String): r_2<RatingEnvelope>

  /**
   * Emits whether the server accepted the rating.
   */
  fun rateDrama(dramaId: String, rating: Float): r_2<Boolean>

}
