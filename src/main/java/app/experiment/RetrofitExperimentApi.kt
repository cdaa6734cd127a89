/*
 * Implements ExperimentApi over Retrofit, delegating each fetch to DivideApi's divide call.
 */
package app.experiment

import app.abtest.ApiBodyFetchAbGroup
import app.api.divide.DivideApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.OkHttpClient
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import io.reactivex.rxjava3.core.Single
import app.abtest.ApiAbGroup

class RetrofitExperimentApi(okHttpClient: OkHttpClient) : ExperimentApi {

    /**
     * Built once per instance from the given OkHttpClient, decoding with the shared Gson and
     * returning RxJava 3 types.
     */
    private val service: DivideApi = Retrofit.Builder()
        .baseUrl("https://api.video.example")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(DivideApi::class.java)

    override fun fetchExperiment(expId: String): Single<ApiAbGroup> {
        // Wraps expId in an ApiBodyFetchAbGroup body; the Single is cold, so no request is sent
        // until it is subscribed.
        return service.divide(ApiBodyFetchAbGroup(expId))
    }
}
