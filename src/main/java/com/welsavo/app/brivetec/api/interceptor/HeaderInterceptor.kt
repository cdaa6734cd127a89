package com.welsavo.app.brivetec.api.interceptor

import app.platform.DeviceInfo
import app.platform.Identity
import app.request.AppParams
import okhttp3.Interceptor
import org.koin.core.context.GlobalContext

/** The app's parameters on each request: the app's [AppParams]. */
class HeaderInterceptor : Interceptor by AppParams(GlobalContext.get().get<DeviceInfo>(), GlobalContext.get().get<Identity>())
