/*
 * Exchanges a bearer token for a stored credential: fetches member info, converts the ApiAuth to a
 * UserCredential, inserts it through progressDao, then completes with Unit. Every step runs inside
 * one Single chain, so an exception thrown by the insert reaches the subscriber as an error.
 */
package app.auth

import io.reactivex.rxjava3.core.Single
import app.api.member.MemberApi
import app.api.model2.ApiAuth
import app.billing2.UserCredential
import com.welsavo.app.brivetec.database.BriveTecDatabase

class AuthTokenServiceImpl(
    private val tokenApiClient: MemberApi,
    private val db: BriveTecDatabase
) : AuthTokenService {

    override fun exchangeToken(
        bearerToken: String
    ): Single<Unit> {
        return tokenApiClient
            .fetchMemberInfo(bearerToken)
            .map(::mapAuth)
            .map(::saveCredential)
            .map { }
    }

    private fun mapAuth(apiAuth: ApiAuth): UserCredential {
        // Null API fields become empty strings, so the credential can always be built even from a
        // partial response.
        val userId = apiAuth.userId.orEmpty()
        val accessToken = apiAuth.accessToken.orEmpty()
        val refreshToken = apiAuth.bearerToken.orEmpty()
        return UserCredential(
            userId = userId,
            accessToken = accessToken,
            bearerToken = refreshToken
        )
    }

    private fun saveCredential(
        credential: UserCredential
    ) {
        db
            .progressDao
            .insert(credential)
    }

}
