package app.home

import io.reactivex.rxjava3.core.Single as r_2
import drama.FeedItem

/**
 * fetchItems passes the filter options through; the result is a flat list of items.
 */
interface HomeRepository {

    fun fetchHomePage(): r_2<HomePage>

    fun fetchItems(options: List<String>): r_2<List<FeedItem>>
}
