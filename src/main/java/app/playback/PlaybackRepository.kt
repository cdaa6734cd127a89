/*
 * Implements PlaybackApi by fetching an episode's raw playback from a lower-level client and
 * turning it into the app's Playback entity. Each response is first normalized: tracks without a
 * positive size, events without a valid time span, and empty couple option lists are discarded.
 * Conversion then fills missing fields with defaults and parses couple events' JSON metadata. A
 * couple option from the info survives only if at least one couple event shares its id, and those
 * events' spans become its segments.
 */
package app.playback

import kotlin.ranges.LongRange
import io.reactivex.rxjava3.core.Single
import app.playback.model.ApiCouple
import app.playback.model.ApiCoupleEnvelope
import app.playback.model.ApiPlayback
import app.playback.model.ApiPlaybackEvent
import app.playback.model.ApiPlaybackInfo
import app.playback.model.ApiPlaybackTrack
import com.welsavo.app.brivetec.entity.playback.Couple
import com.welsavo.app.brivetec.entity.playback.CoupleMetadata
import com.welsavo.app.brivetec.entity.playback.CoupleOption
import com.welsavo.app.brivetec.entity.playback.EventMetadata
import com.welsavo.app.brivetec.entity.playback.Playback
import com.welsavo.app.brivetec.entity.playback.PlaybackEvent
import com.welsavo.app.brivetec.entity.playback.PlaybackInfo
import com.welsavo.app.brivetec.entity.playback.PlaybackTrack
import com.google.gson.Gson
import timeline.TimeRanges

class PlaybackRepository(private val playbackApiClient: playback.api.PlaybackApi) :
    PlaybackApi {
    /**
     * Normalization runs before conversion, so conversion only sees filtered tracks and events.
     * Errors from the client, and any exception thrown inside either map step, such as a Gson
     * parse failure, reach the subscriber as the Single's error.
     */
    override fun fetchPlayback(
        dramaId: String,
        episodeId: Int
    ): Single<Playback> =
        playbackApiClient.fetchEpisode(dramaId, episodeId)
            .map { normalizeResponseStep(it) }
            .map { it.toPlayback() }


    // 正規化 info, 並過濾不合法的 tracks 與 events
    private fun normalizeResponseStep(playback: ApiPlayback): ApiPlayback =
        ApiPlayback(
            info = normalizeInfo(playback.info),
            tracks = filterValidTracks(playback.tracks),
            events = filterValidEvents(playback.events)
        )

    /**
     * 只保留 0 <= startTime < endTime 的 events
     */
    private fun filterValidEvents(source: List<ApiPlaybackEvent>?): List<ApiPlaybackEvent> {
        // A null start counts as 0 and a null end as 0, which makes the range 0 until 0 empty, so
        // events without an end are dropped. For example, start 500 and end 1000 is kept, while
        // start 1000 and end 1000 is dropped.
        return source.orEmpty().filter {
            (it.startTimeMillis ?: 0L) in 0 until (it.endTimeMillis ?: 0L)
        }
    }

    /**
     * Couple options 為 Empty 時
     * 新构建 ApiPlaybackInfo(ApiCoupleEnvelope("", emptyList()))
     * 否則 return ApiPlaybackInfo(info?.coupleEnvelope)
     */
    private fun normalizeInfo(info: ApiPlaybackInfo?): ApiPlaybackInfo {
        if (info?.coupleEnvelope?.options?.isEmpty() == true) return ApiPlaybackInfo(
            ApiCoupleEnvelope(
                "",
                emptyList()
            )
        )
        // A null info, or an envelope whose options are null, falls through here, giving an info
        // whose envelope is null or the unchanged original envelope.
        return ApiPlaybackInfo(info?.coupleEnvelope)
    }

    /**
     * 只保留 width 與 height 都 > 0 的 track
     */
    private fun filterValidTracks(source: List<ApiPlaybackTrack>?): List<ApiPlaybackTrack> {
        return source.orEmpty().filter {
            (it.width ?: 0) > 0 && (it.height ?: 0) > 0
        }
    }

    private fun ApiPlayback.toPlayback(): Playback {
        val tracks = tracks.orEmpty().map { it.toPlaybackTrack() }
        val events = events.orEmpty().map { it.toPlaybackEvent() }
        // Events are converted before the info is built, because couple options are matched
        // against the parsed CoupleMetadata ids of these events.
        val playbackInfo = buildPlaybackInfo(info, events)
        return Playback(
            info = playbackInfo,
            tracks = tracks,
            events = events
        )
    }

    private fun ApiPlaybackTrack.toPlaybackTrack(): PlaybackTrack =
        PlaybackTrack(
            trackName = resolution.orEmpty(),
            width = width ?: 0,
            height = height ?: 0
        )

    /**
     * couple 事件的 metadata 由 JSON 解析為 CoupleMetadata
     */
    private fun ApiPlaybackEvent.toPlaybackEvent(): PlaybackEvent<*> =
        PlaybackEvent(
            type = type.orEmpty(),
            startTimeMillis = startTimeMillis ?: 0L,
            endTimeMillis = endTimeMillis ?: 0L,
            metadata = if (type == "couple") {
                // Only events typed "couple" get parsed metadata, which lets buildCoupleOption
                // read it as CoupleMetadata.
                EventMetadata(
                    Gson().fromJson(
                        metadata?.toString(),
                        CoupleMetadata::class.java
                    )
                )
            } else {
                // Other event types carry a plain object, so reading their metadata as
                // CoupleMetadata is never attempted; the type check in buildCoupleOption runs
                // first and short-circuits.
                EventMetadata(Any())
            }
        )


    private fun buildPlaybackInfo(
        playbackInfo: ApiPlaybackInfo?,
        events: List<PlaybackEvent<*>>
    ): PlaybackInfo {
        // Options without a matching couple event are dropped by mapNotNull. If every option is
        // dropped, the result is still a Couple, with an empty options list.
        return if (playbackInfo?.coupleEnvelope?.options?.isNotEmpty() == true) {
            val coupleOptions = playbackInfo.coupleEnvelope.options.mapNotNull {

                it.buildCoupleOption(events)
            }
            PlaybackInfo(
                couple = Couple(
                    triggerLabel = playbackInfo.coupleEnvelope.triggerLabel.orEmpty(),
                    options = coupleOptions
                )
            )
        } else {
            PlaybackInfo()
        }
    }

    /**
     * 沒有對應此 couple id 的 couple 事件時回傳 null
     */
    private fun ApiCouple.buildCoupleOption(events: List<PlaybackEvent<*>>): CoupleOption? {
        // The type check comes before getData, so metadata is read as CoupleMetadata only for
        // couple events. Several events with the same id all contribute segments.
        val option = events.filter { event ->
            event.type == "couple" &&
                    event.metadata.getData<CoupleMetadata>().id == this.id
        }
        if (option.isEmpty()) return null
        return CoupleOption(
            id = this.id.orEmpty(),
            thumbUrl = this.thumbUrl.orEmpty(),
            optionText = this.optionText.orEmpty(),
            selectedText = this.selectedText.orEmpty(),
            triggeredText = this.triggeredText.orEmpty(),
            nextText = this.nextText.orEmpty(),
            loopText = this.loopText.orEmpty(),
            isVIP = this.isVip,
            segments = option.toTimeRanges()
        )
    }

    /**
     * For example, events spanning 3000–4000 and 0–1000 are sorted into 0..1000 and 3000..4000.
     * LongRange includes its end value. The sorted list is then handed to TimeRanges.consolidated.
     */
    private fun List<PlaybackEvent<*>>.toTimeRanges(): List<LongRange> {
        val ranges = this
            .sortedWith(PlaybackRepository.StartTimeComparator())
            .map { LongRange(it.startTimeMillis, it.endTimeMillis) }
            .toMutableList()
        return TimeRanges.consolidated(ranges)
    }

    /**
     * Orders events by ascending start time only. Equal starts compare as 0, and sortedWith is
     * stable, so tied events keep their input order.
     */
    class StartTimeComparator : Comparator<PlaybackEvent<*>> {
        override fun compare(o1: PlaybackEvent<*>, o2: PlaybackEvent<*>): Int =
            compareValues(o1.startTimeMillis, o2.startTimeMillis)
    }
}
