package norlavo

/**
 * What an HTTP request got back: the status code, the size of the request body that was sent and
 * the response body.
 */
class RemoteConfigResponse {
    var statusCode: Int = 0
    var contentLength: Int = 0
    var body: String? = null
}
