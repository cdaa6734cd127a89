package app.drama

import Tk.r_2
import drama.FeedSection
import hn.f_2
import hn.i_2
import hn.t_2

/**
 * Both the drama id and the experiment group are required on every call.
 */
interface RelatedDramaApi {
    @f_2("/v1/cms/related-dramas")
    fun fetchRelatedDramas(
        @t_2("dramaId") dramaId: String,
        @i_2("x-experiment-group") experimentGroup: String
    ): r_2<FeedSection>
}
