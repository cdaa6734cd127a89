/*
 * Implements the fetch by delegating to a Retrofit force-update service built once per instance
 * from the given OkHttp client. Calls are subscribed on the IO scheduler and JSON is parsed with
 * Gson, so the returned Single emits the parsed body or the request's error.
 */
package app.network.bodyfetch

import app.api.update.ForceUpdateApi
import app.update.ApiForceUpdate
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.OkHttpClient
import io.reactivex.rxjava3.core.Single

class RetrofitBodyFetchApi(
  okHttpClient: OkHttpClient
) : BodyFetchApi {

  private val service: ForceUpdateApi = Retrofit.Builder()
    .baseUrl("https://api.video-service.example")
    .client(okHttpClient)
    .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
    .build()
    .create(ForceUpdateApi::class.java)

  override fun fetch(): Single<ApiForceUpdate> =
    service.fetchForceUpdate()
}
