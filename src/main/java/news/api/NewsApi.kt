package news.api

import io.reactivex.rxjava3.core.Single
import app.news.model.ApiNewsEnvelope
import retrofit2.http.GET as f_2
import retrofit2.http.Query as t_2

/**
 * Callers choose paging through start and limit; nothing here bounds them.
 */
interface NewsApi {

	@f_2("/news")
	fun fetchNews(@t_2("start") start: Int, @t_2("limit") limit: Int): Single<ApiNewsEnvelope>
}
