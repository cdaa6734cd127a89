/*
 * Loads FAST entries from ContentApi and maps the API models into entity types, replacing missing
 * strings with empty text and missing numbers with 0 or -1. getAllFasts flattens the fetched list,
 * keeps only available entries, converts each one, and turns any failure into a logged empty list.
 * getFastInfo maps a single entry and lets errors reach the subscriber. Both paths share the
 * schedule conversion through the toFastSchedule property.
 */
package app.fast

import app.logging.Logger
import io.reactivex.rxjava3.core.Single
import api.fast.ApiFast
import api.fast.ApiFastInfo
import api.fast.ApiFastLiveProgram
import api.fast.ApiFastProgram
import api.fast.ApiFastSchedule
import api.service.ContentApi
import com.welsavo.app.brivetec.entity.fast.Fast
import com.welsavo.app.brivetec.entity.fast.FastInfo
import com.welsavo.app.brivetec.entity.fast.FastLiveProgram
import com.welsavo.app.brivetec.entity.fast.FastProgramSpec
import com.welsavo.app.brivetec.entity.fast.FastSchedule
import com.welsavo.app.brivetec.entity.fast.FastScheduleType
import com.welsavo.app.brivetec.entity.fast.FastVodProgram

class FastRepositoryImpl(
    private val fastApiClient: ContentApi
) : FastRepository {
    private val tag = FastRepositoryImpl::class.java.simpleName

    // Started already and of a schedule type that can be shown
    private val ApiFast.isAvailable: Boolean
        get() {
            // The getter runs on each access, so each item is checked against the clock when the
            // filter reaches it. An entry whose createdAt lies in the future is dropped.
            val nowMillis = System.currentTimeMillis()
            val startedMillis = createdAt
            // A null scheduleType gives a null type, which matches none of the three accepted
            // values, so such entries are excluded.
            val type = scheduleType?.let(FastScheduleType::from)
            return nowMillis >= startedMillis && (
                    type == FastScheduleType.Entertainment ||
                            type == FastScheduleType.Franchise ||
                            type == FastScheduleType.Live
                    )
        }

    /**
     * The arguments are positional, so their order must match the Fast constructor. Swapping two
     * of the same-typed string arguments still compiles but puts values in the wrong fields.
     */
    private fun ApiFast.toFast(): Fast = Fast(
        id, title ?: "", scheduleType ?: "", landscapePosterUrl ?: "", portraitPosterUrl ?: "",
        createdAt,
        currentSchedule?.toFastSchedule,
        nextSchedule?.toFastSchedule
    )

    private fun ApiFastInfo.toFastInfo(): FastInfo = FastInfo(
        title = title ?: "", scheduleType = scheduleType ?: "",
        landscapePosterUrl = landscapePosterUrl ?: "", portraitPosterUrl = portraitPosterUrl ?: "",
        createdAt = createdAt,
        currentSchedule = currentSchedule?.toFastSchedule,
        nextSchedule = nextSchedule?.toFastSchedule
    )

    /**
     * This is a computed property: every read builds a new FastSchedule and nothing is cached.
     */
    private val ApiFastSchedule.toFastSchedule: FastSchedule
        get() {
            val liveProgram = liveProgram?.toFastLiveProgram
            // A null programs list becomes empty, which leaves only the live program, or nothing,
            // with a duration of 0.
            val programList = programs?.map { it.toFastVodProgram } ?: emptyList()
            // VOD programs first, followed by the live program if there is one
            val combinedPrograms: MutableList<FastProgramSpec> = mutableListOf<FastProgramSpec>().apply {
                addAll(programList)
                liveProgram?.let(::add)
            }
            // Only VOD durations count, and the live program adds nothing. Example: VOD programs
            // of 30000 and 45000 ms plus a live program give 3 entries and totalDuration 75000.
            val totalDuration = programList.sumOf(FastVodProgram::durationMillis)
            return FastSchedule(id, startedAt, totalDuration, combinedPrograms)
        }

    private val ApiFastProgram.toFastVodProgram: FastVodProgram
        get() = FastVodProgram(
            dramaId ?: "", dramaName ?: "", episodeId, episodeName ?: "", areaId,
            landscapePosterUrl ?: "", portraitPosterUrl ?: "", durationInMs, contentRatingId ?: 0
        )

    private val ApiFastLiveProgram.toFastLiveProgram: FastLiveProgram
        get() = FastLiveProgram(
            id ?: -1, playbackUrl ?: "", adType ?: "", liveProgramName ?: "", landscapePosterUrl ?: "",
            portraitPosterUrl ?: "", liveSource ?: "", contentRatingId ?: 0
        )

    override fun getFastInfo(fastId: Int): Single<FastInfo> {
        // Unlike getAllFasts, this has no error handling: a failed fetch reaches the subscriber as
        // an error.
        return fastApiClient.fetchContentById(fastId).map { apiFastInfo -> apiFastInfo.toFastInfo() }
    }

    override fun getAllFasts(): Single<List<Fast>> {
        return fastApiClient.fetchContentList()
            .toObservable()
            .flatMapIterable { list -> list }
            .filter { it.isAvailable }
            .map { it.toFast() }
            .toList()
            .onErrorReturn { throwable: Throwable ->
                Logger.error(tag, "fetchAllFasts failed.", throwable)
                // Any fetch or mapping error is logged and replaced by an empty list. Subscribers
                // never receive onError and cannot tell a failure from having no available
                // entries.
                return@onErrorReturn emptyList<Fast>()
            }
    }
}
