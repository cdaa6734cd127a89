/*
 * Opens the filter screen for a channel, with preselected options parsed from the genre string,
 * after logging the filter route.
 */
package app.drama.action

import app.navigation.Navigator
import app.route.Route
import app.route.UtmMeta
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.entity.channel.Option

class GenreOptionsAction(
    private val channelId: Int,
    private val genre: String,
    private val utmMeta: UtmMeta?,
    private val router: Navigator,
) : Action {
    override fun run() {
        // Parts are split on underscores or dots, so "12_30.7" gives options 12, 30 and 7, each
        // with empty text fields.
        val digitRegex = "_|\\.".toRegex()
        val genres: List<Option> = try {
            genre.split(digitRegex).map { it.toInt() }.map { Option(it, "", "") }.toMutableList()
        } catch (e: Exception) {
            // A single non-numeric part, as in "12_a", drops the whole selection rather than just
            // that part.
            listOf()
        }
        App.trackRoute(Route.FilterRoute(channelId),utmMeta)
        router.showFilter(
            channelId = channelId,
            selectedOptions = genres
        )
    }
}
