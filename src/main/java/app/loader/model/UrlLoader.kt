/*
 * Builds a fetcher from an HttpUrl. The scheme is "https" when isHttps holds and "http" otherwise,
 * and the path is the full URL text.
 */
package app.loader.model

import request.Options
import okhttp3.HttpUrl
import fetch.Fetcher
import fetch.create

class UrlLoader : ModelLoader<HttpUrl, Fetcher> {

    override fun load(data: HttpUrl, options: Options): Fetcher {
        return create(scheme = if (data.isHttps) "https" else "http", path = data.toString())
    }
}
