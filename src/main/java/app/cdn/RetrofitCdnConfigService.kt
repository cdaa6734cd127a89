/*
 * Serves the drama label config from a fixed CDN base URL through Retrofit, using the OkHttp
 * client supplied by the caller.
 */
package app.cdn

import io.reactivex.rxjava3.core.Single
import api.label.config.ApiDramaLabelConfig
import labelapi.DramaLabelApi
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit

/**
 * CDN Retrofit 服務實作
 * 無 domain 參數，固定從 CDN 取得資料。
 */
internal class RetrofitCdnConfigService(okHttpClient: OkHttpClient) : CdnConfigService {

    /**
     * Built once per instance. Rx calls are subscribed on the io scheduler, and JSON bodies are
     * parsed with Gson.
     */
    private val api = Retrofit.Builder()
        .baseUrl("https://static.cdn.example")
        .client(okHttpClient)
        .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(DramaLabelApi::class.java)

    /**
     * Returns the Retrofit Single as it is, so every subscription makes its own request.
     */
    override fun fetchConfig(): Single<Response<ApiDramaLabelConfig>> {
        return api.getDramaLabelConfig()
    }
}
