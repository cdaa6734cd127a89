package app.clips

import app.player5.DramaEpisodeMediaSource

/**
 * Playback state of one clip: the drama episode it plays, whether its player is prepared, whether
 * skipping is enabled, and its favourite and recommendation flags.
 */
class PlayableState(
    dramaPlayable: DramaEpisodeMediaSource,
    var prepared: Boolean,
    val skipEnable: Boolean,
    val fromRecommend: Boolean = false,
) {
    val playable: DramaEpisodeMediaSource = dramaPlayable

    private var favoriteFlag: Boolean = false

    val favorite: Boolean
        get() = favoriteFlag

    val isFavorite: Boolean
        get() = favoriteFlag

    fun setFavorite(favorite: Boolean) {
        favoriteFlag = favorite
    }
}
