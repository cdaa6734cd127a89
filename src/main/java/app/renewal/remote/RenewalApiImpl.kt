package app.renewal.remote

import Tk.r_2
import app.renewal.model.ApiRenewalEligibility
import app.subscription.api.SubscriptionResumptionApi
import en.Retrofit
import okhttp3.OkHttpClient

/**
 * 使用 Retrofit 實作的 RenewalApi
 */
class RenewalApiImpl(okHttpClient: OkHttpClient) : RenewalApi {
    /**
     * Same base URL and builder calls as DramaApiImpl; built once per instance.
     */
    private val api: SubscriptionResumptionApi = Retrofit.Builder()
        .baseUrl("https://api.streaming.example")
        .client(okHttpClient)
        .a(fn.g_2.d(sl.a_2.c()))
        .b(gn.a_2.f())
        .build()
        .create(SubscriptionResumptionApi::class.java)

    /**
     * Served by the subscription resumption call and returned unchanged.
     */
    override fun fetchRenewalEligibility(): r_2<ApiRenewalEligibility> {
        return api.fetchSubscriptionResumption()
    }
}
