/*
 * Implements ContentApi by forwarding each call to a Retrofit-generated DravoVexApi that is built
 * on the supplied OkHttpClient.
 */
package api.service

import dravovex.api.DravoVexApi
import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import api.fast.ApiFast
import api.fast.ApiFastInfo

/**
 * The client is used only to build api and is not kept as a property.
 */
class ContentApiImpl(okHttpClient: OkHttpClient) : ContentApi {

    /**
     * Built once per instance on the given client. GsonProvider's Gson parses responses, and the
     * RxJava3 adapter lets calls return Single.
     */
    private val api: DravoVexApi = Retrofit.Builder()
        .baseUrl("https://api.streaming.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(DravoVexApi::class.java)

    /**
     * The fastId value goes unchanged to the channel-info endpoint, and network or parse errors
     * come out through the Single.
     */
    override fun fetchContentById(fastId: Int): Single<ApiFastInfo> {
        return api.fetchChannelInfo(fastId)
    }

    /**
     * Returns Retrofit's Single as is, so no request is sent until something subscribes.
     */
    override fun fetchContentList(): Single<List<ApiFast>> {
        return api.fetchChannels()
    }
}
