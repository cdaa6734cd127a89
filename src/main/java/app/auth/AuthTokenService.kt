package app.auth

import io.reactivex.rxjava3.core.Single

/**
 * The returned Single holds Unit, so no credential is handed back to the caller.
 */
interface AuthTokenService {
    fun exchangeToken(
        bearerToken: String
    ): Single<Unit>
}
