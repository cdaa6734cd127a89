/*
 * Declares a Retrofit GET for related dramas; the drama id goes as a query parameter and the
 * experiment group as a header.
 */
package app.drama

import io.reactivex.rxjava3.core.Single
import drama.FeedSection
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface RelatedDramaApi {
    @GET("/v1/cms/related-dramas")
    fun fetchRelatedDramas(
        @Query("dramaId") dramaId: String,
        @Header("x-experiment-group") experimentGroup: String
    ): Single<FeedSection>
}
