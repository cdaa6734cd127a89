/*
 * Sends one HTTP request over HttpURLConnection and gathers the request body size, status code and
 * response text into a RemoteConfigResponse. send gets a configured connection from
 * openConnection2, writes the body if there is one, reads the status and then passes the
 * connection to readResponseBody. Errors in either method are logged through logger instead of
 * thrown. send disconnects the connection whether or not it failed.
 */
package norlavo

import java.net.HttpURLConnection
import java.net.URL

internal class HttpRequest(
    val method: String,
    val url: String,
    val body: String?,
    val headers: Map<String, String>,
    val queryParams: List<KeyValuePair>,
    val logger: Logger,
) {
    /**
     * Reads the input stream for 2xx codes and the error stream otherwise, and uses a fixed text
     * when there is no error stream. Any exception is logged and a different fixed text is
     * returned, so the caller always gets a string.
     */
    fun readResponseBody(connection: HttpURLConnection): String =
        try {
            connection.responseCode
                .let {
                    when {
                        it in 200..299 -> {
                            connection.inputStream
                        }
                        else -> {
                            connection.errorStream
                                ?: "Error: No stream available".byteInputStream()
                        }
                    }
                }.let { stream ->
                    stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                }
        } catch (e: Throwable) {
            logger.logError(e, ResponseBodyErrorLog())
            "Error: Unable to read response body"
        }

    fun send(): RemoteConfigResponse =
        RemoteConfigResponse().apply {
            var connection: HttpURLConnection? = null
            try {
                connection = openConnection2(url, headers, queryParams)
                // A null body becomes an empty array, so nothing is written and contentLength ends
                // as 0.
                val requestBodyBytes = this@HttpRequest.body?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
                if (requestBodyBytes.isNotEmpty()) {
                    connection.outputStream.use { outputStream ->
                        outputStream.write(requestBodyBytes)
                        outputStream.flush()
                    }
                }

                this.contentLength = requestBodyBytes.size
                // Reading responseCode completes the request and waits for the server's status
                // line.
                this.statusCode = connection.responseCode
                this.body = readResponseBody(connection)
            } catch (e: Throwable) {
                logger.logError(e, ConnectionErrorLog(e))
            } finally {
                connection?.disconnect()
            }
        }

    fun openConnection2(
        url: String,
        headers: Map<String, String?>,
        queryParams: List<KeyValuePair>,
    ): HttpURLConnection {
        // Pairs are appended as given: url u with a=1 and b=2 gives u?a=1&b=2.
        val fullUrl = buildString {
                append(url)
                queryParams.forEachIndexed { index, queryParam ->
                    append(if (index == 0) "?" else "&")
                    append("${queryParam.key}=${queryParam.value}")
                }
            }
        return URL(fullUrl).openConnection().let { it as HttpURLConnection }.also { connection ->
            connection.run {
                requestMethod = this@HttpRequest.method
                // Only non-GET requests enable output, which send needs in order to write a body.
                doOutput = (this@HttpRequest.method != "GET")
                doInput = true
                // Both timeouts are in milliseconds: 15 s to connect and 201 s to read.
                connectTimeout = 15_000
                readTimeout = 201_000

                headers.forEach { (key, value) ->
                    setRequestProperty(key, value)
                }
            }
        }
    }
}
