/*
 * The contract for reading static data. Each operation returns a Single that emits one model or
 * list, or an error. StaticDataRepository implements it over Retrofit and turns missing lists into
 * empty ones.
 */
package app.staticdata

import api.model.Announcement
import api.model.City2
import api.model.FaqEnvelope
import api.model.TorreVan
import api.model.Proclamation2
import api.model.PurchaseBackground
import api.model.Questionnaire
import io.reactivex.rxjava3.core.Single

interface StaticDataSource {
    fun getCategories(): Single<List<Questionnaire>>
    fun getBanners(): Single<List<Announcement>>
    fun getChannels(): Single<List<City2>>
    fun getProgramInfo(): Single<FaqEnvelope>
    fun getEpisodes(): Single<List<TorreVan>>
    fun getSettings(): Single<Proclamation2>
    fun getTags(): Single<List<PurchaseBackground>>
}
