package app.drama

import io.reactivex.rxjava3.core.Single
import drama.FeedSection
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.Query as t_2

/**
 * Both the drama id and the experiment group are required on every call.
 */
interface RelatedDramaApi {
    @f_2("/v1/cms/related-dramas")
    fun fetchRelatedDramas(
        @t_2("dramaId") dramaId: String,
        @i_2("x-experiment-group") experimentGroup: String
    ): Single<FeedSection>
}
