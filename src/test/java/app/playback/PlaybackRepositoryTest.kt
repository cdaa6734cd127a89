package app.playback

import app.playback.model.ApiPlayback
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The playback answer as the server sends it, through the repository: bad tracks and events are
 * dropped, and each couple option gets the merged time ranges of its own events.
 */
class PlaybackRepositoryTest {

    private val answer = """
        {"info":{"couple":{"triggerLabel":"Choose","options":[{"id":"c1","optionLabel":"Left"},{"id":"c2","optionLabel":"Right"}]}},
         "tracks":[{"width":1280,"height":720,"resolution":"720p"},{"width":0,"height":480,"resolution":"broken"}],
         "events":[{"type":"couple","startTime":3000,"endTime":5000,"metadata":{"id":"c1"}},
                   {"type":"couple","startTime":1000,"endTime":2000,"metadata":{"id":"c1"}},
                   {"type":"couple","startTime":1500,"endTime":2500,"metadata":{"id":"c1"}},
                   {"type":"couple","startTime":700,"endTime":700,"metadata":{"id":"c2"}}]}
    """.trimIndent()

    private val client = object : playback.api.PlaybackApi {
        override fun fetchEpisode(dramaId: String, episodeId: Int): Single<ApiPlayback> =
            Single.just(Gson().fromJson(answer, ApiPlayback::class.java))
    }

    @Test
    fun couplesKeepOnlyOptionsWithEventsAndTheirMergedRanges() {
        val playback = PlaybackRepository(client).fetchPlayback("d1", 1).blockingGet()

        assertEquals(listOf("720p"), playback.tracks.map { it.trackName })
        assertEquals(3, playback.events.size)
        val couple = playback.info.couple
        assertEquals("Choose", couple.triggerLabel)
        assertEquals(listOf("c1"), couple.options.map { it.id })
        assertEquals(listOf(1000L..2500L, 3000L..5000L), couple.options.single().segments)
    }
}
