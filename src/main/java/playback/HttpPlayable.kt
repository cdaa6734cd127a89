package playback

import android.net.Uri

/**
 * A stream played straight from its URL, with the name shown for it.
 */
class HttpPlayable(private val url: String, val name: String) {
    fun uri(): Uri = Uri.parse(url)
}
