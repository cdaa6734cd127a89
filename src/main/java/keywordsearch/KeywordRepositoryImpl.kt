/*
 * Builds a Retrofit client for AdUid2Api on the supplied OkHttpClient, using Gson for bodies. It
 * exposes fetchUid2 as search, mapping each response to its data field.
 */
package keywordsearch

import api.ads.AdUid2Api
import api.uid2.ApiUid2
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import okhttp3.OkHttpClient

class KeywordRepositoryImpl(
    okHttpClient: OkHttpClient,
) : KeywordRepository {

    private val api = Retrofit.Builder()
        .baseUrl("https://keyword.service.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AdUid2Api::class.java)

    override fun search(): Single<ApiUid2?> {
        return api.fetchUid2()
            .map { it.data }
            // Any failure falls back to no result
            .onErrorReturn { null }
    }
}
