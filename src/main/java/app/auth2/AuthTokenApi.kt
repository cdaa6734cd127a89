package app.auth2

import io.reactivex.rxjava3.core.Single
import retrofit2.http.POST as o_2

/**
 * Revoke takes no arguments, and its response body stays untyped as Any.
 */
interface AuthTokenApi {
  @o_2("/auth/token/revoke")
  fun revokeToken(): Single<Any>
}
