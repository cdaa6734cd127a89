package app.network.bodyfetch

import app.api.update.ForceUpdateApi
import app.update.ApiForceUpdate
import en.z_2
import fn.g_2
import okhttp3.OkHttpClient
import Tk.r_2

class RetrofitBodyFetchApi(
  okHttpClient: OkHttpClient
) : BodyFetchApi {

  /**
   * Built once per instance; every fetch reuses the given client and fixed host.
   */
  private val service: ForceUpdateApi = z_2.b_2()
    .c("https://api.video-service.example")
    .g(okHttpClient)
    .a(g_2.d(sl.a_2.c()))
    .b(gn.a_2.f())
    .e()
    .b(ForceUpdateApi::class.java)

  override fun fetch(): r_2<ApiForceUpdate> =
    service.fetchForceUpdate()
}
