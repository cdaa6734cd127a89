package useragent2

/**
 * The User-Agent value that UserAgentInterceptor sends with each request.
 */
interface UserAgentProvider {
    val userAgent: String
}
