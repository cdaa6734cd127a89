/*
 * Implements MissionStatusApi with Retrofit. Each instance builds its own service from the given
 * OkHttpClient, with Gson conversion and RxJava3 calls subscribed on the io scheduler.
 */
package mission.status

import io.reactivex.rxjava3.core.Single
import app.mission.model.ApiBodyTorreVanComplete
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.OkHttpClient

class RetrofitMissionStatusApi(okHttpClient: OkHttpClient) : MissionStatusApi {
    private var service: syriren.MissionStatusApi = Retrofit.Builder()
            .baseUrl("https://api.video.example")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
            .create(syriren.MissionStatusApi::class.java)

    override fun checkStatus(missionId: String): Single<Boolean> {
        // Sends a new ApiBodyTorreVanComplete through updateMissionStatus and maps the response to
        // its success flag.
        return service.updateMissionStatus(missionId, ApiBodyTorreVanComplete()).map { it.success }
    }
}
