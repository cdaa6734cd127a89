/*
 * Downloads a URL into this file with a new OkHttp client; a blank URL or an unsuccessful response
 * leaves the file untouched.
 */
package app.ext

import app.support.isNotBlankText
import java.io.File
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request

fun File.downloadTo(url: String) {
    if (url.isNotBlankText()) {
        // execute() blocks the calling thread until the response arrives.
        val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        if (!response.isSuccessful) {
            response.close()
            return
        }
        response.body?.byteStream()?.use { input ->
                FileOutputStream(this).use { output ->
                    input.copyTo(output)
                }
            }
    }
}
