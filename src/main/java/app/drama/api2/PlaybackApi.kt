package app.drama.api2

import Tk.r_2
import en.y_2
import hn.f_2
import hn.s_2
import okhttp3.ResponseBody

interface PlaybackApi {

    /**
     * Each placeholder appears twice, and both are filled from the same argument.
     */
    @f_2("/api/playback/{dramaId}/{eps}/{dramaId}-eps-{eps}")
    fun fetchEpisodePlayback(
        @s_2("dramaId") dramaId: String,
        @s_2("eps") episodeId: Int
    ): r_2<y_2<ResponseBody>>
}
