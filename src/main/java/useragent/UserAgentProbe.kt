/*
 * Sends one asynchronous GET to the given URL with the User-Agent header set to the JVM's
 * http.agent property. It builds a fresh client from OkHttpClientFactory with body logging on, and
 * ignores the result except for closing any response it receives.
 */
package useragent

import java.io.IOException
import app.network.OkHttpClientFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class UserAgentProbe {

    fun requestUrl(url: String) {
        // If the property is unset, the header is sent with an empty value.
        val ua = System.getProperty("http.agent") ?: ""

        val request = Request.Builder()
            .header("User-Agent", ua)
            .url(url)
            .get()
            .build()

        OkHttpClientFactory.createBuilder(shouldLogBody = true)
            .build()
            .newCall(request)
            .enqueue(ProbeCallback())
    }

    // The result of the request is not used.
    class ProbeCallback : Callback {
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            response.close()
        }
    }
}
