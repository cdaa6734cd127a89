/*
 * Retrofit GET endpoints returning RxJava Singles; both homepage calls share one path and differ
 * only in the x-device-type header they send.
 */
package api3

import drama.DramaListResponse
import drama.FeedSection
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

interface ContentApi {

    @GET("/v1/cms/homepage")
    @Headers("x-device-type: app")
    fun getAppHomepage(): Single<List<FeedSection>>

    @GET("/v1/cms/homepage")
    @Headers("x-device-type: tv")
    fun getTvHomepage(): Single<List<FeedSection>>

    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL's path.
     */
    @GET("v1/cms/preferred-dramas")
    fun getPreferredDramas(
        @Query("options") options: String,
        @Query("limit") limit: Int
    ): Single<DramaListResponse>
}
