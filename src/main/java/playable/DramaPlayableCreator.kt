package playable

import app.drama.api.DramaApi
import app.drm.KeyService
import app.player5.DramaEpisodeMediaSource
import useragent2.UserAgentProvider

/**
 * Creates the playable of one drama episode, with the clients it reads its stream from and the
 * app's User-Agent.
 */
class DramaPlayableCreator(
    private val userAgentProvider: UserAgentProvider,
    private val dramaApiClient: DramaApi,
    private val drmApiClient: KeyService,
) {
    fun create(
        dramaId: String,
        episodeId: Int,
        dramaName: String,
        episodeName: String,
        startPosition: Long = 0L,
    ): DramaEpisodeMediaSource = DramaEpisodeMediaSource(
        dramaId,
        dramaName,
        episodeId,
        episodeName,
        startPosition,
        "$dramaName - $episodeName",
        userAgentProvider.userAgent,
        dramaApiClient,
        drmApiClient,
    )
}
