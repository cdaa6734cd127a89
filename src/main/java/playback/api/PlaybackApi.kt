/*
 * Contract for loading one episode's playback data as an RxJava Single.
 */
package playback.api

import app.playback.model.ApiPlayback
import io.reactivex.rxjava3.core.Single

interface PlaybackApi {
    fun fetchEpisode(dramaId: String, episodeId: Int): Single<ApiPlayback>
}
