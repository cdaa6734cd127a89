package com.welsavo.app.brivetec.api.interceptor

import android.content.Context
import app.platform.EnvInfoProvider
import app.request.AccessTokenInterceptor
import okhttp3.Interceptor
import org.koin.core.context.GlobalContext

/** The member's access token on each request: the app's [AccessTokenInterceptor]. */
object AuthInterceptor {
    @JvmStatic
    fun create(context: Context): Interceptor = AccessTokenInterceptor(GlobalContext.get().get<EnvInfoProvider>())
}
