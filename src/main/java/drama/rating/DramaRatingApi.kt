package drama.rating

import Tk.r_2
import app.rating.model.RatingEnvelope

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
