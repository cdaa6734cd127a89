package app.actionlog.model

data class LogContext(
    val schema: String,
    val deviceInfo: DeviceDetails,
    val userInfo: UserDetails,
    val identityInfo: IdentityDetails,
    val appUseInfo: PlayerContext?
)
