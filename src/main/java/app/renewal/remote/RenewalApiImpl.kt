/*
 * Answers RenewalApi by delegating to a Retrofit-generated SubscriptionResumptionApi client, built
 * once per instance over the supplied OkHttpClient.
 */
package app.renewal.remote

import io.reactivex.rxjava3.core.Single
import app.renewal.model.ApiRenewalEligibility
import app.subscription.api.SubscriptionResumptionApi
import retrofit2.Retrofit
import okhttp3.OkHttpClient

/**
 * 使用 Retrofit 實作的 RenewalApi
 */
class RenewalApiImpl(okHttpClient: OkHttpClient) : RenewalApi {
    /**
     * Built eagerly at construction; the RxJava3 adapter subscribes calls on Schedulers.io(), and
     * Gson decodes response bodies.
     */
    private val api: SubscriptionResumptionApi = Retrofit.Builder()
        .baseUrl("https://api.streaming.example")
        .client(okHttpClient)
        .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .build()
        .create(SubscriptionResumptionApi::class.java)

    override fun fetchRenewalEligibility(): Single<ApiRenewalEligibility> {
        // Returns the client's Single unchanged, so no request runs until it is subscribed.
        return api.fetchSubscriptionResumption()
    }
}
