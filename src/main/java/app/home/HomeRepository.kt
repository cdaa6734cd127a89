/*
 * Loads the home page and feed items matching given filter options.
 */
package app.home

import io.reactivex.rxjava3.core.Single
import drama.FeedItem

interface HomeRepository {

    fun fetchHomePage(): Single<HomePage>

    fun fetchItems(options: List<String>): Single<List<FeedItem>>
}
