/*
 * Implements ApiSource with two Retrofit clients on separate hosts, each built on its own
 * OkHttpClient. Static schedule lists come from one, the catalog's release schedule from the
 * other, and both have their calls run on the io scheduler.
 */
package api

import api.schedule.ReleaseScheduleApi
import api.schedule.ScheduleListApi
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import drama.FeedSection
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import schedule.model.ScheduleGroup

class RetrofitApiSource(
    staticDataOkHttpClient: OkHttpClient,
    normalOkHttpClient: OkHttpClient
) : ApiSource {

    /**
     * Uses a Gson converter with default settings, unlike normalApi, which takes the instance
     * built by GsonProvider.
     */
    private val staticApi: ScheduleListApi = Retrofit.Builder()
        .baseUrl("https://static.videoservice.example")
        .client(staticDataOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(ScheduleListApi::class.java)

    private val normalApi: ReleaseScheduleApi = Retrofit.Builder()
        .baseUrl("https://api.videoservice.example")
        .client(normalOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(ReleaseScheduleApi::class.java)

    /**
     * A getter rather than a stored value: each read creates a new Single, and each subscription
     * to it sends its own request.
     */
    override val catalog: Single<FeedSection>
        get() = normalApi.fetchReleaseSchedule()

    override val staticData: Single<ScheduleGroup>
        get() = staticApi.fetchScheduleList()
}
