package app.remote

import en.z_2
import okhttp3.OkHttpClient
import Tk.r_2
import user.api.UserApi

class RetrofitFlagApi(okHttpClient: OkHttpClient) : RemoteFlagApi {
    private val api = z_2.b_2().run {
        c("https://api.streaming.example")
        g(okHttpClient)
        a(fn.g_2.d(sl.a_2.c()))
        b(gn.a_2.f())
        e()
    }.b(UserApi::class.java)

    override fun isFeatureEnabled(): r_2<Boolean> {
        // The flag is whatever isSuccess reports for the user call's result.
        return api.user.v { it.isSuccess }
    }
}
