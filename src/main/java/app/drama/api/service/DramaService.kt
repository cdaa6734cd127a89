package app.drama.api.service

import api.model4.ApiDrama
import api.model4.ApiSearchEnvelope
import api.model4.EpisodeWithPartName
import app.api.model.ApiDataResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The drama service that RemoteDramaApi reads. The series' info and an episode's part info come
 * encrypted (RemoteDramaApi decrypts them with app.common.Base64Decryptor).
 */
interface DramaService {

    @GET("/drama/list")
    fun getDramaList(): Single<ApiDataResponse<List<ApiDrama>>>

    @GET("/drama/info/{dramaId}")
    fun getDramaInfo(@Path("dramaId") dramaId: String): Single<ApiDataResponse<String>>

    @GET("/drama/episode/{dramaId}/{episodeId}")
    fun getEpisodeInfo(
        @Path("dramaId") dramaId: String,
        @Path("episodeId") episodeId: Int
    ): Single<EpisodeWithPartName>

    @GET("/drama/stream")
    fun getEpisodeStream(
        @Query("dramaKey") dramaKey: String,
        @Query("episodeNo") episodeNo: Int,
        @Query("actionType") actionType: String,
        @Query("isNeedSub") isNeedSub: Boolean
    ): Single<EpisodeWithPartName>

    @GET("/drama/homeConfig")
    fun getHomeConfig(): Single<ApiSearchEnvelope>
}
