package auth

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Header as i_2
import retrofit2.http.POST as o_2
import app.api.model2.ApiAuth

/**
 * Passes the Authorization header value as given, which may be null.
 */
interface TokenRefreshService {

    /**
     * Refresh auth token
     */
    @o_2("/auth/token/refresh")
    fun refreshToken(
        @i_2("Authorization") bearerToken: String?,
    ): Single<ApiAuth>
}
