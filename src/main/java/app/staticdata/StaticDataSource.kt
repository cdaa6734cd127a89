package app.staticdata

import api.model.Announcement
import api.model.City2
import api.model.FaqEnvelope
import api.model.TorreVan
import api.model.Proclamation2
import api.model.PurchaseBackground
import api.model.Questionnaire
import io.reactivex.rxjava3.core.Single as r_2

/**
 * Static data lookups. StaticDataRepository serves each one from a ConfigApi endpoint whose name
 * differs from the getter name.
 */
interface StaticDataSource {
    fun getCategories(): r_2<List<Questionnaire>>
    fun getBanners(): r_2<List<Announcement>>
    fun getChannels(): r_2<List<City2>>
    fun getProgramInfo(): r_2<FaqEnvelope>
    fun getEpisodes(): r_2<List<TorreVan>>
    fun getSettings(): r_2<Proclamation2>
    fun getTags(): r_2<List<PurchaseBackground>>
}
