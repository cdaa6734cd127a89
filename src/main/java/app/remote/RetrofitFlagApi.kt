/*
 * Answers the remote flag query by calling UserApi.getUser through a Retrofit client built over
 * the given OkHttpClient. The flag is the isSuccess value of the response object.
 */
package app.remote

import retrofit2.Retrofit
import okhttp3.OkHttpClient
import io.reactivex.rxjava3.core.Single
import user.api.UserApi

class RetrofitFlagApi(okHttpClient: OkHttpClient) : RemoteFlagApi {
    private val api = Retrofit.Builder().run {
        baseUrl("https://api.streaming.example")
        client(okHttpClient)
        // Because of this scheduler, every call made through this api is subscribed on the RxJava
        // io scheduler, so callers need no subscribeOn.
        addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
        addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        build()
    }.create(UserApi::class.java)

    override fun isFeatureEnabled(): Single<Boolean> {
        return api.getUser().map { it.isSuccess }
    }
}
