package app.actionlog.model

data class UserDetails(
    val sessionId: String,
    val deviceVersion: String,
    val userName: String,
    val isVip: Boolean,
    val abGroup: String
)
