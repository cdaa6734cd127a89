/*
 * Builds a Retrofit PlatformService client for the platform API host on the caller's OkHttpClient,
 * with RxJava 3 calls subscribed on the io scheduler and Gson parsing; the class declares no other
 * members.
 */
package app.api.linetv

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory as RxCallAdapterFactory
import app.widget2.PlatformService
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers

class PlatformApi(okHttpClient: OkHttpClient) : AccountRepository {
    private val service = Retrofit.Builder()
        .baseUrl("https://api.streamapp.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxCallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PlatformService::class.java)
}
