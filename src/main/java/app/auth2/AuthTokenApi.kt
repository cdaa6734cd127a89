/*
 * Retrofit POST to the token revoke path, emitting the untyped response once.
 */
package app.auth2

import io.reactivex.rxjava3.core.Single
import retrofit2.http.POST

interface AuthTokenApi {
  @POST("/auth/token/revoke")
  fun revokeToken(): Single<Any>
}
