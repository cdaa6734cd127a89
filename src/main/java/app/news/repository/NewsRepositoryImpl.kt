/*
 * Builds an ApiBodyZentaRel from instance, device and drama details and sends it through a
 * Retrofit ZentaRelApi. The outcome is turned into a list of ApiZentaRelDevice. A successful
 * response yields an empty list. An HTTP failure whose code LimitCode treats as max reached has
 * its error body parsed with Gson into the listed devices. Other failures also end as an empty
 * list.
 */
package app.news.repository

import io.reactivex.rxjava3.core.Single
import app.api.limit.LimitCode
import app.api.playback.ZentaRelApi
import api.playback.ApiBodyZentaRel
import app.network.HttpBodies
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import okhttp3.OkHttpClient
import playback2.ApiZentaRelDevice
import playback2.ApiZentaRelDevices
import retrofit2.HttpException

class NewsRepositoryImpl(okHttpClient: OkHttpClient) : NewsRepository {
    private val gson: Gson = GsonBuilder().create()

    /**
     * Fixed base URL, the shared OkHttpClient, calls subscribed on the io scheduler, and Gson
     * conversion of bodies.
     */
    private val api = Retrofit.Builder()
            .baseUrl("https://api.videoapp.example")
            .client(okHttpClient)
            .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build().create(ZentaRelApi::class.java)

    override fun fetchNews(
            instanceId: String,
            deviceName: String,
            dramaName: String,
            dramaId: String): Single<List<ApiZentaRelDevice>> {

        val body = ApiBodyZentaRel(instanceId, deviceName, dramaName, dramaId)

        return api.requestZentaRel(body)
                .map { if (it.isSuccessful) emptyList<ApiZentaRelDevice>() else throw HttpException(it) }
                .onErrorReturn(::parseNewsFromError)
    }

    private fun parseNewsFromError(e: Throwable): List<ApiZentaRelDevice> {
        val devices: MutableList<ApiZentaRelDevice> = ArrayList()
        if (e is HttpException) {
            val isMaxCapacity = LimitCode.isMaxReached(e.code())

            val errorBody = HttpBodies.readResponseBody(e.response()?.errorBody())

            // Both conditions are needed: for example, a max-reached code with a null error body
            // still returns an empty list.
            if (isMaxCapacity && errorBody != null) {
                val allDevices = gson.fromJson(errorBody, ApiZentaRelDevices::class.java)
                // A body whose devices field is null adds nothing.
                allDevices.devices?.let { devices.addAll(it) }
            }
        }
        return devices
    }
}
