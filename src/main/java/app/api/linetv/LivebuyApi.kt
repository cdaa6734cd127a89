/*
 * Fetches a campaign from the livebuy.tv host through a Retrofit WidgetApi client on the caller's
 * OkHttpClient, with RxJava 2 calls subscribed on the io scheduler and Gson parsing the JSON.
 */
package app.api.linetv

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.model.livebuy.ApiEcLivebuyVideoEnvelope
import app.widget2.WidgetApi
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import io.reactivex.Single
import retrofit2.Retrofit
import io.reactivex.schedulers.Schedulers

class LivebuyApi(okHttpClient: OkHttpClient) : LivebuyDbscApi {
    private val service = Retrofit.Builder()
        .baseUrl("https://livebuy.tv")
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WidgetApi::class.java)

    /**
     * Sends the fixed first argument "streamapp" with the given value to getWidgetVideoCount.
     */
    override fun fetchCampaign(ecLivebuyDbsc: String): Single<ApiEcLivebuyVideoEnvelope> =
        service.getWidgetVideoCount("streamapp", ecLivebuyDbsc)
}
