/*
 * Turns a File into a fetcher with scheme "file" and the file's path; the options are ignored.
 */
package app.loader.model

import request.Options
import java.io.File
import fetch.Fetcher
import fetch.create

class FileLoader : ModelLoader<File, Fetcher> {

    override fun load(data: File, options: Options): Fetcher {
        return create(scheme = "file", path = data.path)
    }
}
