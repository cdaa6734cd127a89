/*
 * Builds relative storage paths for downloads, all rooted at "downloads" and grouped per episode
 * under the dramaId_episodeId key. Directory paths and file names come from separate functions.
 */
package app.drm2

object DownloadPaths {

    fun buildKey(
        dramaId: String,
        episodeId: Int
    ): String {
        // DownloadIdParser splits this same underscore format back into its parts.
        return "${dramaId}_${episodeId}"
    }

    fun getDownloadDirectory(): String {
        return "downloads"
    }

    fun getEpisodeDirectory(
        dramaId: String,
        episodeId: Int
    ): String {
        return "${getDownloadDirectory()}/${buildKey(dramaId, episodeId)}"
    }

    fun getPosterPath(
        dramaId: String,
        episodeId: Int
    ): String {
        // For example, ("abc", 3) gives "downloads/abc_3/poster", and getPosterFileName supplies
        // "poster.jpg".
        return "${getEpisodeDirectory(dramaId, episodeId)}/poster"
    }

    fun getPosterFileName(): String {
        return "poster.jpg"
    }

    fun getEpisodeThumbnailPath(
        dramaId: String,
        episodeId: Int
    ): String {
        return "${getEpisodeDirectory(dramaId, episodeId)}/episode_thumbnail"
    }

    fun getThumbnailFileName(): String {
        return "episode_thumbnail.jpg"
    }

    /**
     * Unlike the other paths, the video directory is shared by all episodes rather than kept per
     * episode.
     */
    fun getVideoDirectory(): String {
        return "${getDownloadDirectory()}/video"
    }

    fun getSubtitlePath(
        dramaId: String,
        episodeId: Int
    ): String {
        return "${getEpisodeDirectory(dramaId, episodeId)}/vtt"
    }

    fun getSubtitleFileName(locale: String): String {
        return "$locale.vtt"
    }

}
