package app.actionlog.api

data class TokenResponse(
    val token: String?
)
