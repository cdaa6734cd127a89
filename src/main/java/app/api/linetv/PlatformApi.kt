package app.api.linetv

import adapter.RxCallAdapterFactory
import app.widget2.PlatformService
import converter.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit.Retrofit
import schedulers.Schedulers

class PlatformApi(okHttpClient: OkHttpClient) : AccountRepository {
    private val service = Retrofit.Builder()
        .baseUrl("https://api.streamapp.example")
        .client(okHttpClient)
        .addCallAdapterFactory(RxCallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PlatformService::class.java)
}
