/*
 * Creates one OkHttp disk cache in a named folder under a root directory and returns that same
 * instance on every get.
 */
package app.cache

import java.io.File
import okhttp3.Cache

class FileCacheSource(
    private val cacheRoot: File,
    folderName: String,
    maxSize: Long
) : CacheSource {

    private val cache: Cache = Cache(File(cacheRoot, folderName), maxSize)

    override fun get() = cache
}
