/*
 * Parses a string directly into a fetcher; the options play no part.
 */
package app.loader.model

import request.Options
import fetch.Fetcher
import fetch.parse

class StringLoader : ModelLoader<String, Fetcher> {

    override fun load(data: String, options: Options): Fetcher {
        return data.parse()
    }
}
