package app.actionlog.model

import java.io.Serializable

data class VideoDetails(
    val dramaID: String,
    val episode: EpisodeDetails
) : Serializable
