/*
 * OkHttp interceptor that adds a fixed list of name/value pairs to each outgoing request. For GET
 * and DELETE the pairs become query parameters; for other methods the body is parsed as a JSON
 * object, the pairs are added as properties and the body is sent as application/json. With no
 * pairs, or a body that is not a JSON object, the request goes on unchanged and a warning is
 * logged.
 */
package app.network.interceptor

import android.util.Log
import app.network.HttpBodies
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.Response

open class AdditionalParamsInterceptor : Interceptor {

    private val additionalParams = ArrayList<Pair<String, String?>>()
    private val tag = AdditionalParamsInterceptor::class.java.simpleName

    constructor()

    /**
     * Rejects any pair with an empty name at construction; a value may be null.
     */
    constructor(additionalQuery: List<Pair<String, String?>>) {
        this.additionalParams.addAll(additionalQuery)
        for (params in this.additionalParams) {
            if (params.first == "") throw IllegalArgumentException("properties name cannot be null.")
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain) : Response {
        val originalRequest = chain.request()
        val originalUrl = originalRequest.url
        val requestBuilder = originalRequest.newBuilder()
        val size = additionalParams.size

        // GET、DELETE 以外的請求才將額外參數放到 body 內
        var processSuccessfully = false
        if (size > 0) {
            // addQueryParameter appends, so a name already in the URL ends up twice, and a null
            // value adds the name with no value.
            if ("GET".equals(originalRequest.method, ignoreCase = true) || "DELETE".equals(originalRequest.method, ignoreCase = true)) {
                val urlBuilder = originalUrl.newBuilder()
                for (param in additionalParams) {
                    if (param.first == "") continue
                    urlBuilder.addQueryParameter(param.first, param.second)
                }
                val newUrl = urlBuilder.build()
                requestBuilder.url(newUrl)
                processSuccessfully = true
            } else {
                val originalBodyString = HttpBodies.readRequestBody(originalRequest)
                try {
                    val bodyJson: JsonObject
                    // A missing or empty body starts from an empty object, so the new body holds
                    // just the pairs.
                    if (originalBodyString == null || originalBodyString.isEmpty()) {
                        bodyJson = JsonObject()
                    } else {
                        // A JSON array or primitive makes asJsonObject throw
                        // IllegalStateException, and malformed text falls into the generic catch;
                        // either way the original request is sent.
                        val jsonElement = JsonParser().parse(originalBodyString)
                        bodyJson = jsonElement.asJsonObject
                    }

                    for (param in additionalParams) {
                        if (param.first == "") continue
                        // Example: body {"a":1} with pair (lang, zh) becomes {"a":1,"lang":"zh"};
                        // an existing key of the same name is replaced, and a null value becomes
                        // JSON null.
                        bodyJson.addProperty(param.first, param.second)
                    }
                    val contentType = "application/json".toMediaType()
                    val body = RequestBody.create(contentType, bodyJson.toString())
                    requestBuilder.method(originalRequest.method, body)
                    processSuccessfully = true
                } catch (e: IllegalStateException) {
                    Log.i(tag, "Body is not a json", e)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        if (!processSuccessfully) {
            Log.w(tag, "Unrecognized dramas 3.0 api request method and content type, Keep original request.")
        }
        return chain.proceed(requestBuilder.build())
    }

}
