package app.cache

/**
 * A Cache-Control policy, given as the header value BaseCacheControlInterceptor sets.
 */
interface CacheControlSource {
    fun toHeaderValue(): String
}
