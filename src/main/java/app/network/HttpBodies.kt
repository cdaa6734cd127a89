/*
 * Reads OkHttp request and response bodies into strings, returning null when there is no body or
 * reading throws, and logging any failure under one shared tag.
 */
package app.network

import android.util.Log
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Buffer

class HttpBodies {

    companion object Reader {
        private val tag = "OkHttpHelper"
        private val utf8 = Charset.forName("UTF-8")

        fun readRequestBody(request: Request) : String? {
            try {
                val requestBody = request.body ?: return null
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                val contentType = requestBody.contentType()
                // The content type's own charset wins; with no content type or no charset
                // parameter, UTF-8 is used.
                val charset = contentType?.charset(utf8) ?: utf8
                return buffer.readString(charset)
            } catch (e: Exception) {
                Log.e(tag, "Get request raw body occur exception.", e)
            }
            return null
        }

        fun readResponseBody(body: ResponseBody?) : String? {
            if (body == null) return null
            try {
                val source = body.source()
                source.request(Long.MAX_VALUE)
                // request(Long.MAX_VALUE) buffers the whole body first, and reading from a clone
                // leaves those bytes in the source, so the body can still be consumed afterwards;
                // here the charset is always UTF-8.
                val buffer = source.buffer().clone()
                return buffer.readString(utf8)
            } catch (e: IOException) {
                Log.e(tag, "Get response body occur exception.", e)
            }
            return null
        }
    }
}
