/*
 * Hands the Uri to UriFetcherFactory unchanged; the options are not used.
 */
package app.loader.model

import request.Options
import android.net.Uri
import fetch.Fetcher
import fetch.UriFetcherFactory

class UriLoader : ModelLoader<Uri, Fetcher> {

    override fun load(data: Uri, options: Options): Fetcher {
        return UriFetcherFactory.create(data)
    }
}
