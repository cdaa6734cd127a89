package app.actionlog.model

import java.io.Serializable

data class ProgramDetails(
    val type: String,
    val id: String
) : Serializable
