/*
 * Base interceptor that keeps a response's own Cache-Control header and otherwise, when a
 * CacheControlSource is given, adds one built from its toHeaderValue; with no source the response
 * passes unchanged.
 */
package app.network.interceptor

import app.cache.CacheControlSource
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

abstract class BaseCacheControlInterceptor(private val cachePolicy: CacheControlSource?) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        if (response.header("Cache-Control") != null) {
            return response
        }
        if (cachePolicy != null) {
            val headerValue = cachePolicy.toHeaderValue()
            response = response.newBuilder().header("Cache-Control", headerValue).build()
        }
        return response
    }

}
