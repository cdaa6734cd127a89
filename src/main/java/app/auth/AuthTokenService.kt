package app.auth

import io.reactivex.rxjava3.core.Single as r_2

/**
 * The returned r_2 holds Unit, so no credential is handed back to the caller.
 */
interface AuthTokenService {
    fun exchangeToken(
        bearerToken: String
    ): r_2<Unit>
}
