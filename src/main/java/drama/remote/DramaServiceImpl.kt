/*
 * Implements DramaService over one Retrofit proxy of QuavoNiaApi, built per instance on the
 * supplied OkHttpClient. Each method passes its arguments unchanged to a single QuavoNiaApi call
 * and maps the response's data field to the returned list. HTTP or parsing failures reach
 * subscribers as Single errors.
 */
package drama.remote

import io.reactivex.rxjava3.core.Single
import api.quavonia.ApiQuavoNia
import api.quavonia.ApiQuavoNiaInterstitial
import app.banner.ApiQuavoNiaBanner
import app.quavonia.ApiQuavoNiaSponsorLogo
import channel.api2.QuavoNiaApi
import retrofit2.Retrofit
import okhttp3.OkHttpClient

class DramaServiceImpl(okHttpClient: OkHttpClient) : DramaService {

    /**
     * Gson decodes the bodies. The RxJava3 adapter created with Schedulers.io() subscribes each
     * call on the io scheduler, so callers need no subscribeOn, but they receive results on an io
     * thread unless they observeOn elsewhere.
     */
    private val api: QuavoNiaApi =
        Retrofit.Builder()
            .baseUrl("https://adserver.example")
            .client(okHttpClient)
            .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createWithScheduler(io.reactivex.rxjava3.schedulers.Schedulers.io()))
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
            .create(QuavoNiaApi::class.java)

    override fun fetchChannels(channelId: String, placementId: String, userId: String?): Single<List<ApiQuavoNiaBanner>> {
        // A null data field becomes an empty list, so subscribers never receive null.
        return api.fetchQuavoNia(channelId, placementId, userId).map { it.data ?: emptyList() }
    }

    override fun fetchDramaList(placementId: String, userId: String?, dramaId: String?, areaId: Int?): Single<List<ApiQuavoNiaInterstitial>> {
        return api.fetchSmartAds(placementId, userId, dramaId, areaId).map { it.data ?: emptyList() }
    }

    override fun fetchDramaSeries(placementId: String, userId: String?, dramaId: String?, areaId: Int?): Single<List<ApiQuavoNia>> {
        return api.fetchSmartAdList(placementId, userId, dramaId, areaId).map { it.data ?: emptyList() }
    }

    override fun fetchScheduleList(
        placementId: String,
        userId: String?,
        dramaId: String?,
        areaId: String?,
        fastId: String?,
        device: String?,
        episodeId: String?,
        btsId: String?,
        scheduleType: String?,
        isLiveEpisode: String?,
        liveProgramId: String?
    ): Single<List<ApiQuavoNiaSponsorLogo>> {
        // Arguments are positional, so their order must match fetchDravoVex's parameter order;
        // areaId stays a String here.
        return api.fetchDravoVex(
            placementId,
            userId,
            dramaId,
            areaId,
            fastId,
            device,
            episodeId,
            btsId,
            scheduleType,
            isLiveEpisode,
            liveProgramId
        ).map { it.data ?: emptyList() }
    }
}
