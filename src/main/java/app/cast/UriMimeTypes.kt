package app.cast

import android.net.Uri

/**
 * The content type a cast receiver is given for a stream, from the stream URL's file extension.
 */
object UriMimeTypes {

    fun mimeTypeOf(uri: Uri): String {
        val path = uri.lastPathSegment.orEmpty().lowercase()
        return when {
            path.endsWith(".m3u8") -> "application/x-mpegurl"
            path.endsWith(".mpd") -> "application/dash+xml"
            else -> "video/mp4"
        }
    }
}
