/*
 * Fetches schedules through Retrofit with Gson decoding, then wraps the single decoded group in a
 * list.
 */
package schedule.repository

import io.reactivex.rxjava3.core.Single
import api.schedule.ScheduleListApi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.OkHttpClient
import schedule.model.ScheduleGroup

class ScheduleRepositoryImpl(
    okHttpClient: OkHttpClient
) : ScheduleRepository {

    /**
     * Built once per instance from the supplied client. createWithScheduler subscribes each call
     * on Schedulers.io(), so callers need not pick a subscribe scheduler.
     */
    private val api = Retrofit.Builder()
            .baseUrl("https://accounts.service.example")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
            .create(ScheduleListApi::class.java)

    /**
     * The API yields one group, so the emitted list always holds exactly one element.
     */
    override fun fetchSchedules(): Single<List<ScheduleGroup>> {
        return api
            .fetchScheduleList()
            .map { listOf(it) }
    }
}
