/*
 * Retrofit endpoint returning one page of news, by start offset and limit, as a Single.
 */
package news.api

import io.reactivex.rxjava3.core.Single
import app.news.model.ApiNewsEnvelope
import retrofit2.http.GET
import retrofit2.http.Query

interface NewsApi {

	@GET("/news")
	fun fetchNews(@Query("start") start: Int, @Query("limit") limit: Int): Single<ApiNewsEnvelope>
}
