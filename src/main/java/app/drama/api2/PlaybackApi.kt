package app.drama.api2

import io.reactivex.rxjava3.core.Single
import retrofit2.Response as y_2
import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2
import okhttp3.ResponseBody

interface PlaybackApi {

    /**
     * Each placeholder appears twice, and both are filled from the same argument.
     */
    @f_2("/api/playback/{dramaId}/{eps}/{dramaId}-eps-{eps}")
    fun fetchEpisodePlayback(
        @s_2("dramaId") dramaId: String,
        @s_2("eps") episodeId: Int
    ): Single<y_2<ResponseBody>>
}
