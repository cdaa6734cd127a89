/*
 * Adds the provider's adId to every request: as a query parameter for GET and DELETE, and as a
 * property merged into a JSON body for every other method. If reading, parsing or rebuilding the
 * body throws, the error is printed and the request proceeds unchanged.
 */
package app.request

import app.platform.AdIdProvider
import app.network.HttpBodies
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class AdIdInterceptor(private val adIdProvider: AdIdProvider) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val request: Request.Builder = original.newBuilder()
        when {
            original.method.equals("GET", true) || original.method.equals("DELETE", true) -> {
                val originalHttpUrl: HttpUrl = original.url
                val url: HttpUrl = originalHttpUrl.newBuilder()
                    .addQueryParameter("adId", adIdProvider.adId)
                    .build()
                request.url(url)
            }
            else -> {
                val oldBodyTag = HttpBodies.readRequestBody(original)
                try {
                    // A null or empty body starts a fresh object, and an existing adId key is
                    // overwritten. A body that is not a JSON object throws before request.method
                    // runs, so the builder stays untouched.
                    val bodyJson = when {
                        oldBodyTag != null && oldBodyTag.isNotEmpty() -> JsonParser().parse(oldBodyTag).asJsonObject
                        else -> JsonObject()
                    }
                    bodyJson.addProperty("adId", adIdProvider.adId)
                    val postBody: RequestBody =
                        bodyJson.toString().toRequestBody("application/json".toMediaType())
                    request.method(original.method, postBody)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return chain.proceed(request.build())
    }

}
