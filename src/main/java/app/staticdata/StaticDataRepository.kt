/*
 * Reads static configuration data through a ConfigApi that Retrofit builds once in init, and
 * returns each endpoint as an RxJava Single. Some getters return the API Single unchanged. Others
 * unwrap an envelope's data field and turn missing lists into empty ones. All calls share the
 * given OkHttpClient.
 */
package app.staticdata

import api.config.ConfigApi
import api.model.Announcement
import api.model.City2
import api.model.Extra
import api.model.FaqEnvelope
import api.model.TorreVan
import api.model.Proclamation2
import api.model.PurchaseBackground
import api.model.Questionnaire
import com.welsavo.app.brivetec.network.entity.staticdata.gson.ExtraJsonDeserializer
import com.google.gson.GsonBuilder
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single

class StaticDataRepository(okHttpClient: OkHttpClient) : StaticDataSource {

    private val api: ConfigApi

    init {
        // The deserializer is registered before create(), so any Extra in a response is parsed by
        // ExtraJsonDeserializer rather than by reflection.
        val gson = GsonBuilder()
            .registerTypeAdapter(Extra::class.java, ExtraJsonDeserializer())
            .create()

        // createWithScheduler(Schedulers.io()) subscribes every call's request on the io
        // scheduler. Callers need no subscribeOn, but results arrive on that thread unless they
        // observeOn another.
        api = Retrofit.Builder()
            .baseUrl("https://static.videoapp.example")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(ConfigApi::class.java)
    }

    override fun getCategories(): Single<List<Questionnaire>> {
        return api.getQuestionnaires()
    }

    override fun getBanners(): Single<List<Announcement>> {
        return api.getAnnouncements()
    }

    override fun getChannels(): Single<List<City2>> {
        return api.getZipcodes()
    }

    override fun getProgramInfo(): Single<FaqEnvelope> {
        return api.getQuestion()
    }

    override fun getEpisodes(): Single<List<TorreVan>> {
        // A null data or null missions gives an empty list, not null.
        return api.getMissionConfig()
            .map { it.data?.missions ?: listOf() }
    }

    override fun getSettings(): Single<Proclamation2> {
        // Unlike the list getters, a null data has no default: the Single fails.
        return api.getNotifications()
            .map { it.data as Proclamation2 }
    }

    override fun getTags(): Single<List<PurchaseBackground>> {
        // Null data becomes an empty list.
        return api.getPurchaseBackgroundImages()
            .map { it.data ?: listOf() }
    }
}
