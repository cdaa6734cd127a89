/*
 * Models an HTTP POST. The primary constructor hands raw bytes to HttpRequest with method "POST".
 * The secondary constructor takes an optional string body, encodes it with BodyEncoder, and
 * defaults the content type to application/json.
 */
package http

import java.net.URL

class PostRequest(
    url: URL,
    headers: Map<String, List<String>>,
    contentType: String?,
    body: ByteArray?
) : HttpRequest("POST", url, headers, contentType, body) {

    // Encodes the string body, if any, before delegating.
    constructor(
        url: URL,
        headers: Map<String, List<String>> = emptyMap(),
        contentType: String? = "application/json",
        bodyStr: String?
    ) : this(
        url = url,
        headers = headers,
        contentType = contentType,
        body = bodyStr?.let { BodyEncoder.encode(it) }
    )
}
