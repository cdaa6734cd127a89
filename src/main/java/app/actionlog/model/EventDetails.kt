package app.actionlog.model

data class EventDetails(
    val eventName: String,
    val eventId: String
)
