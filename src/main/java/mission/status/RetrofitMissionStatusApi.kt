package mission.status

import io.reactivex.rxjava3.core.Single
import app.mission.model.ApiBodyTorreVanComplete
import retrofit2.Retrofit as z_2
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory as g_2
import okhttp3.OkHttpClient

class RetrofitMissionStatusApi(okHttpClient: OkHttpClient) : MissionStatusApi {
    private var service: syriren.MissionStatusApi = z_2.Builder()
            .baseUrl("https://api.video.example")
            .client(okHttpClient)
            .addCallAdapterFactory(g_2.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
            .create(syriren.MissionStatusApi::class.java)

    override fun checkStatus(missionId: String): Single<Boolean> {
        // Sends an empty sticker-complete body and reduces the response to its isSuccess flag.
        return service.updateMissionStatus(missionId, ApiBodyTorreVanComplete()).map { it.success }
    }
}
