/*
 * Attaches the AB testing group to outgoing requests whose path matches an experiment pattern. The
 * variant of the first matching experiment is read from the provider. It is added as the
 * ab_testing_group_id query parameter for GET, or merged into the JSON body for POST. A
 * non-matching path, a blank variant, any other method, or a POST body that fails to parse sends
 * the request unchanged.
 */
package app.request

import app.platform.ExperimentConfig
import app.network.HttpBodies
import app.support.isNotBlankText
import app.logging.Logger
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

class AbGroupInterceptor(private val abGroupProvider: ExperimentConfig) : Interceptor {
    private val tag: String = AbGroupInterceptor::class.java.simpleName

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val request: Request.Builder = original.newBuilder()
        val originalHttpUrl: HttpUrl = original.url

        // Each pattern must match the whole encoded path, so /api/.* matches /api/items but not
        // /v2/api/items; when several pairs match, the first in list order wins.
        val config = abGroupProvider.getExperimentList()?.filterNotNull()?.find {
            Regex(it.second).matches(originalHttpUrl.encodedPath)
        }
        val currentGroup = if (config != null) {
            abGroupProvider.getVariant(config.first)
        } else ""

        // If no experiment matches the url or the current group is blank,
        // send the request without the AB group
        if (config == null || !currentGroup.isNotBlankText()) {
            return chain.proceed(request.build())
        }

        when {
            original.method.equals("GET", true) -> {
                // addQueryParameter appends, so a parameter of the same name already in the URL
                // stays alongside this one.
                val urlWithABGroup: HttpUrl = originalHttpUrl.newBuilder()
                    .addQueryParameter("ab_testing_group_id", currentGroup)
                    .build()
                request.url(urlWithABGroup)
            }

            original.method.equals("POST", true) -> {
                val oldBodyTag = HttpBodies.readRequestBody(original)
                try {
                    val bodyJson: JsonObject = when {
                        oldBodyTag != null && oldBodyTag.isNotEmpty() -> JsonParser.parseString(oldBodyTag).asJsonObject
                        else -> JsonObject()
                    }
                    // An existing ab_testing_group_id key is overwritten; a null or empty body
                    // becomes a new object holding only this key.
                    bodyJson.addProperty("ab_testing_group_id", currentGroup)
                    val postBody: RequestBody =
                        bodyJson.toString().toRequestBody("application/json".toMediaType())
                    request.method(original.method, postBody)
                } catch (e: IllegalStateException) {
                    // asJsonObject throws IllegalStateException for valid JSON that is not an
                    // object, such as an array; the builder has not been changed yet, so the
                    // original request goes out.
                    Logger.error(tag, "Body is not a json", e)
                    return chain.proceed(request.build())
                } catch (e: Exception) {
                    e.printStackTrace()
                    return chain.proceed(request.build())
                }
            }

            else -> return chain.proceed(request.build())
        }

        Logger.debug(tag, "AB group has been attached to the request")
        return chain.proceed(request.build())
    }
}
