/*
 * Interceptor that sets the User-Agent header on each request from UserAgentProvider, read anew
 * every time; header replaces any User-Agent already on the request.
 */
package app.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import useragent2.UserAgentProvider

class UserAgentInterceptor(private val userAgentProvider: UserAgentProvider) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val userAgent = userAgentProvider.userAgent
        val requestWithUserAgent = originalRequest.newBuilder()
                .header("User-Agent", userAgent)
                .build()
        return chain.proceed(requestWithUserAgent)
    }

    companion object

}
