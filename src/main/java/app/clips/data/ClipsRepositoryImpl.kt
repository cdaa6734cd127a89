/*
 * Fetches one drama response from DramaApi and turns each of its items into a Clips entity,
 * emitting them all as a single list. The private mapper fills fields with defaults when the API
 * leaves them out.
 */
package app.clips.data

import app.clips.api.ApiClipsData
import app.drama.remote.DramaApi
import com.welsavo.app.brivetec.entity.clips.Clips
import com.welsavo.app.brivetec.entity.clips.ClipsClass
import io.reactivex.rxjava3.core.Single

class ClipsRepositoryImpl(
    private val clipsApiClient: DramaApi,
) : ClipsRepository {

    override fun getClips(
        dramaId: String,
        className: String,
        classSpecificId: String
    ): Single<List<Clips>> {
        // Items are unrolled into a stream, mapped one by one and gathered back by toList. This
        // keeps their order, and an empty items list gives an empty list.
        return clipsApiClient.fetchDrama(
            dramaId = dramaId,
            className = className,
            classSpecificId = classSpecificId
        )
            .toObservable()
            .flatMapIterable { it.items }
            .map { it.toClips(dramaId) }
            .toList()
    }

    /**
     * Null strings become "" and a missing clipsClass becomes epsId 0 with an empty vodType, so
     * these Clips fields are never null.
     */
    private fun ApiClipsData.toClips(dramaId: String): Clips {
        // A dramaId that is not a number, such as "abc", becomes 0.
        return Clips(
            testGroupId = null,
            classInfo = ClipsClass(
                epsId = clipsClass?.classId ?: 0,
                vodType = clipsClass?.name ?: ""
            ),
            dramaId = dramaId.toIntOrNull() ?: 0,
            dramaName = title.orEmpty(),
            episodeName = subtitle.orEmpty(),
            orientation = "",
            thumbnailUrl = thumbnailUrl.orEmpty(),
            horizontalPoster = coverUrl.orEmpty(),
            verticalPoster = coverUrl.orEmpty(),
            btsSourceType = "",
            btsSourceLink = videoUrl.orEmpty()
        )
    }
}
