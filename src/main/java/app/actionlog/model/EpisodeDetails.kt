package app.actionlog.model

import java.io.Serializable

data class EpisodeDetails(
    val type: String,
    val id: String
) : Serializable
