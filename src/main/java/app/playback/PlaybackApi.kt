/*
 * Defines fetching one episode's Playback as a single RxJava Single.
 */
package app.playback

import io.reactivex.rxjava3.core.Single
import com.welsavo.app.brivetec.entity.playback.Playback

interface PlaybackApi {
    fun fetchPlayback(dramaId: String, episodeId: Int): Single<Playback>
}
