/*
 * Implements the keyword fetch by sending the four identifiers through a Retrofit-generated
 * AdKeywordsApi, using the caller's OkHttpClient and Gson for JSON conversion.
 */
package gartatix

import io.reactivex.rxjava3.core.Single
import app.api.ad.AdKeywordsApi
import apibody.ApiBodyKeywords
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import keywords.ApiKeywordsEnvelope
import okhttp3.OkHttpClient

class GartaTixClient(okHttpClient: OkHttpClient) : GartaTix {
    /**
     * Built once per client; the RxJava3 call adapter subscribes each call on the io scheduler, so
     * returned Singles do network work off the calling thread.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://keyword.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(AdKeywordsApi::class.java)

    override fun fetch(appId: String, adId: String, version: String, timestamp: String): Single<ApiKeywordsEnvelope> {
        // Arguments go into ApiBodyKeywords in the same order they arrive.
        return api.fetchAdKeywords(ApiBodyKeywords(appId, adId, version, timestamp))
    }
}
