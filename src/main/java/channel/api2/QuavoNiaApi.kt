/*
 * Declares Retrofit GET endpoints, each returning an RxJava Single that wraps an ApiDataResponse
 * holding a list; no request runs until the Single is subscribed. Two methods share the
 * smart_channel path and two share smart_channel/ad. Methods on the same path differ in the
 * element type the response is parsed into, and fetchDravoVex also sends many more query
 * parameters. Every parameter is nullable, so a caller can leave out a query key, because Retrofit
 * omits null query values.
 */
package channel.api2

import api.quavonia.ApiQuavoNia
import api.quavonia.ApiQuavoNiaInterstitial
import app.api.model.ApiDataResponse
import app.banner.ApiQuavoNiaBanner
import app.quavonia.ApiQuavoNiaSponsorLogo
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface QuavoNiaApi {
    @GET("/api/smart_channel")
    fun fetchQuavoNia(
        @Query("channelId") channelId: String?,
        @Query("placement_id") placementId: String?,
        @Query("chocomember_id") userId: String?,
    ): Single<ApiDataResponse<List<ApiQuavoNiaBanner>>>

    @GET("/api/smart_channel/ad")
    fun fetchSmartAds(
        @Query("placement_id") placementId: String?,
        @Query("chocomember_id") userId: String?,
        @Query("drama_id") dramaId: String?,
        @Query("area_id") areaId: Int?
    ): Single<ApiDataResponse<List<ApiQuavoNiaInterstitial>>>

    /**
     * fetchSmartAds and fetchSmartAdList call the same path with the same parameters; only the
     * type that the response list is parsed into differs.
     */
    @GET("/api/smart_channel/ad")
    fun fetchSmartAdList(
        @Query("placement_id") placementId: String?,
        @Query("chocomember_id") userId: String?,
        @Query("drama_id") dramaId: String?,
        @Query("area_id") areaId: Int?
    ): Single<ApiDataResponse<List<ApiQuavoNia>>>

    /**
     * Same path as fetchQuavoNia. Every value is a String here, including area_id and
     * is_live_stream, so callers must format them first.
     */
    @GET("/api/smart_channel")
    fun fetchDravoVex(
        @Query("placement_id") placementId: String?,
        @Query("chocomember_id") userId: String?,
        @Query("drama_id") dramaId: String?,
        @Query("area_id") areaId: String?,
        @Query("fast_channel_id") fastId: String?,
        @Query("device") device: String?,
        @Query("episodes") episodes: String?,
        @Query("behind_id") behindId: String?,
        @Query("schedule_type") fastScheduleType: String?,
        @Query("is_live_stream") isLiveEpisode: String?,
        @Query("live_program_id") fastLiveProgramId: String?
    ): Single<ApiDataResponse<List<ApiQuavoNiaSponsorLogo>>>
}
