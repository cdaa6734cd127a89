/*
 * Renders a Cache-Control header value that holds only a max-age directive, one hour unless told
 * otherwise.
 */
package app.cache

import java.util.concurrent.TimeUnit
import okhttp3.CacheControl

class MaxAgeCacheControl(
    private val maxAge: Int = 1,
    private val timeUnit: TimeUnit = TimeUnit.HOURS
) : CacheControlSource {

    /**
     * OkHttp stores the age in seconds, so the defaults produce "max-age=3600".
     */
    override fun toHeaderValue(): String {
        return CacheControl.Builder()
            .maxAge(maxAge, timeUnit)
            .build().toString()
    }
}
