/*
 * Declares a Retrofit GET that fetches one episode's playback response as an unparsed body inside
 * an RxJava Single.
 */
package app.drama.api2

import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import okhttp3.ResponseBody

interface PlaybackApi {

    /**
     * Each placeholder appears twice in the path, and Retrofit fills both spots with the same
     * argument.
     */
    @GET("/api/playback/{dramaId}/{eps}/{dramaId}-eps-{eps}")
    fun fetchEpisodePlayback(
        @Path("dramaId") dramaId: String,
        @Path("eps") episodeId: Int
    ): Single<Response<ResponseBody>>
}
