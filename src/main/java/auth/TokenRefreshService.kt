/*
 * Declares a Retrofit POST to the token refresh path that sends the given Authorization value and
 * emits one ApiAuth.
 */
package auth

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Header
import retrofit2.http.POST
import app.api.model2.ApiAuth

interface TokenRefreshService {

    /**
     * Refresh auth token
     */
    @POST("/auth/token/refresh")
    fun refreshToken(
        @Header("Authorization") bearerToken: String?,
    ): Single<ApiAuth>
}
