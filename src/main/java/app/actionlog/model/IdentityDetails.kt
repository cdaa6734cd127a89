package app.actionlog.model

data class IdentityDetails(
    val lineTvID: String?,
    val lineID: String?,
    val eventInfo: EventDetails
)
