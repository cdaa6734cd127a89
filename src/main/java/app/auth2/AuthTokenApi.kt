package app.auth2

import Tk.r_2
import hn.o_2

/**
 * Revoke takes no arguments, and its response body stays untyped as Any.
 */
interface AuthTokenApi {
  @o_2("/auth/token/revoke")
  fun revokeToken(): r_2<Any>
}
