package app.actionlog.model

import java.io.Serializable

data class ScheduleDetails(
    val program: ProgramDetails,
    val channelId: String
) : Serializable
