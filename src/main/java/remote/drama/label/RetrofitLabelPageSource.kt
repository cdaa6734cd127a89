/*
 * Implements LabelPageSource with a Retrofit NewsApi, built once at construction on the given
 * OkHttp client. Calls are subscribed on the RxJava io scheduler, and responses are parsed with
 * the app's Gson. A missing news list becomes an empty list.
 */
package remote.drama.label

import app.news.model.ApiNews
import app.news.model.ApiNewsEnvelope
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import news.api.NewsApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitLabelPageSource(
    okHttpClient: OkHttpClient
) : LabelPageSource {

    private val service: NewsApi

    init {
        service = Retrofit.Builder()
            .baseUrl("https://api.streaming.example")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
            .build()
            .create(NewsApi::class.java)
    }

    override fun fetchLabels(start: Int, limit: Int): Single<List<ApiNews>> {
        // A failed request still reaches the caller as an error; only a null news list is
        // replaced.
        return service.fetchNews(start, limit).map(::labelsOrEmpty)
    }

    private fun labelsOrEmpty(envelope: ApiNewsEnvelope): List<ApiNews> {
        return envelope.news.orEmpty()
    }
}
