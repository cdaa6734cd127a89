/*
 * Turns a schedule's programs into a playlist and passes it on through the inherited dispatch, as
 * a cursor at the given index. Live programs become URL media sources that carry the optional live
 * callback. VOD programs are built by the drama creator from position 0 and get the optional
 * metadata listener. A null schedule or null program list gives an empty playlist, and that empty
 * playlist is still dispatched.
 */
package cylezo.ui

import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastSchedule
import com.welsavo.app.brivetec.entity.fast.FastVodProgram
import playable.DramaPlayableCreator
import drama.player.MetadataListener
import app.player5.Callback2
import app.player5.UrlMediaSource
import media.Playable
import playback.PlaylistCursor
import playlist.Playlist
import app.player4.PlaylistUpdater

class FastPlaylistBuilder(
    private val dramaPlayableCreator: DramaPlayableCreator,
    private val playableListener: MetadataListener?,
    private val livePlayableCallback: Callback2?,
) : PlaylistUpdater<Playable>() {

    /**
     * currentIndex is passed on unchanged, but skipped programs are dropped from the list. For
     * programs [live, other, vod], the VOD entry ends up at playlist index 1, not 2.
     */
    fun loadSchedule(name: String, currentIndex: Int, currentSchedule: FastSchedule?) {
        // Programs that are neither live nor VOD are skipped
        val playables = currentSchedule?.programs?.mapIndexedNotNull { index, program ->
            when (program) {
                is FastLiveProgram -> {
                    UrlMediaSource(program.playbackUrl, program.liveProgramName).apply {
                        livePlayableCallback?.also { setCallback(it) }
                    }
                }

                is FastVodProgram -> {
                    dramaPlayableCreator.create(
                        dramaId = program.dramaId,
                        episodeId = program.episodeId,
                        dramaName = program.dramaName,
                        episodeName = program.episodeName,
                        startPosition = 0L,
                    ).also {
                        playableListener?.also(it::setListener)
                    }
                }

                else -> null
            }
        }.orEmpty()

        Playlist(name, playables).also {
            dispatch(PlaylistCursor(it, currentIndex))
        }
    }
}
