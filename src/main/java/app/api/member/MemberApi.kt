/*
 * Contract for loading member info as an ApiAuth from a bearer token.
 */
package app.api.member

import app.api.model2.ApiAuth
import io.reactivex.rxjava3.core.Single

interface MemberApi {
    fun fetchMemberInfo(bearerToken: String): Single<ApiAuth>
}
