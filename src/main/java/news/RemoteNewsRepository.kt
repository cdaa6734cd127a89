/*
 * Requests news with start 0 and limit 30 on the io scheduler and converts each ApiNews into a
 * News.
 */
package news

import com.welsavo.app.brivetec.entity.news.News
import app.news.model.ApiNews
import remote.drama.label.LabelPageSource
import app.retry.SchedulerProvider
import io.reactivex.rxjava3.core.Single
import java.util.Date

class RemoteNewsRepository(
    private val newsApiClient: LabelPageSource
) : NewsRepository {

    /**
     * Null fields become empty strings and a missing createdAt becomes the current time, so every
     * field except id gets a non-null value.
     */
    private fun ApiNews.toNews(): News = News(
        id = id,
        title = title ?: "",
        link = link ?: "",
        iconUrl = iconUrl ?: "",
        thumbUrl = thumbUrl ?: "",
        source = source ?: "",
        createdAt = createdAt ?: Date(),
        description = description ?: "",
        type = type ?: ""
    )

    /**
     * Flattens the list into single items, maps each one, and collects them back into a list; an
     * empty response gives an empty list.
     */
    override fun fetchNews(): Single<List<News>> = newsApiClient.fetchLabels(start = 0, limit = 30)
        .subscribeOn(SchedulerProvider.io())
        .toObservable()
        .flatMapIterable { it }
        .map { it.toNews() }
        .toList()
}
