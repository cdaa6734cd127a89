package news

import com.welsavo.app.brivetec.entity.news.News
import io.reactivex.rxjava3.core.Single

/**
 * Callers depend only on this contract, not on where news items come from.
 */
interface NewsRepository {

    /**
     * Fetch the list of [News].
     *
     * @see News
     */
    fun fetchNews(): Single<List<News>>
}
