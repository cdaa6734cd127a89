/*
 * Supplies an OkHttp Cache to code that needs one, without saying where it is stored.
 */
package app.cache

import okhttp3.Cache

interface CacheSource {

    fun get(): Cache
}
