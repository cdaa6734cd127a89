package news.api

import Tk.r_2
import app.news.model.ApiNewsEnvelope
import hn.f_2
import hn.t_2

/**
 * Callers choose paging through start and limit; nothing here bounds them.
 */
interface NewsApi {

	@f_2("/news")
	fun fetchNews(@t_2("start") start: Int, @t_2("limit") limit: Int): r_2<ApiNewsEnvelope>
}
