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
        // Flattening items and collecting with toList gives one list per response. An empty items
        // list yields an empty list, not an error.
        return clipsApiClient.fetchDrama(
            dramaId = dramaId,
            className = className,
            classSpecificId = classSpecificId
        )
            .toObservable()
            .flatMapIterable { it.items }
            .map { it.toClips() }
            .toList()
    }

    /**
     * Null strings become "" and a missing clipsClass becomes classId 0 with an empty name, so
     * these Clips fields are never null.
     */
    private fun ApiClipsData.toClips(): Clips {
        return Clips(
            id = id,
            clipsClass = ClipsClass(
                classId = clipsClass?.classId ?: 0,
                name = clipsClass?.name ?: ""
            ),
            rank = rank,
            title = title.orEmpty(),
            subtitle = subtitle.orEmpty(),
            thumbnailUrl = thumbnailUrl.orEmpty(),
            videoUrl = videoUrl.orEmpty(),
            coverUrl = coverUrl.orEmpty(),
            shareUrl = shareUrl.orEmpty(),
            description = description.orEmpty(),
            createdAt = createdAt.orEmpty()
        )
    }
}
