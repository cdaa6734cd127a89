/*
 * Fetches one page of news items for the given start and limit.
 */
package remote.drama.label

import app.news.model.ApiNews
import io.reactivex.rxjava3.core.Single

interface LabelPageSource {
    fun fetchLabels(start: Int, limit: Int): Single<List<ApiNews>>
}
