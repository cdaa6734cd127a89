/*
 * Uses MaxAgeCacheControl as the Cache-Control fallback unless another source is passed.
 */
package app.network.interceptor

import app.cache.CacheControlSource
import app.cache.MaxAgeCacheControl

class DefaultCacheControlInterceptor(cacheControl: CacheControlSource = MaxAgeCacheControl()) : BaseCacheControlInterceptor(cacheControl)
