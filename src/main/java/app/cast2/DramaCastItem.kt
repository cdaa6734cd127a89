/*
 * Turns one drama-level video into what a Cast session needs to start playback. toMediaInfo
 * describes the stream at btsLink, titled btsName with dramaName as subtitle, while toRequest
 * builds load options carrying the receiver's JSON custom data. Both read only constructor values,
 * so they can be called in any order and repeatedly.
 */
package app.cast2

import android.net.Uri
import app.cast.UriMimeTypes
import app.platform.AccountInfo
import app.platform.Identity
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import org.json.JSONObject

class DramaCastItem(
    private val dramaId: String,
    private val btsId: Int,
    private val btsName: String,
    private val btsLink: String,
    private val dramaName: String,
    private val thumbVerticalUrl: String,
    private val thumbUrl: String,
    private val accessTokenProvider: AccountInfo,
    private val lineTvIdProvider: Identity,
) : CastItem {

    override fun toMediaInfo(): MediaInfo {
        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC).apply {
            putString(MediaMetadata.KEY_TITLE, btsName)
            putString(MediaMetadata.KEY_SUBTITLE, dramaName)
            // The vertical poster is added first, so it sits ahead of the wide one in the image
            // list.
            addImage(WebImage(Uri.parse(thumbVerticalUrl)))
            addImage(WebImage(Uri.parse(thumbUrl)))
        }
        return MediaInfo.Builder(btsLink)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(UriMimeTypes.mimeTypeOf(Uri.parse(btsLink)))
            .setMetadata(mediaMetadata)
            .build()
    }

    override fun toRequest(): MediaLoadOptions {
        // Custom data handed to the cast receiver
        val customData = JSONObject().apply {
            put("appId", lineTvIdProvider.label)
            put("chocomemberAppId", lineTvIdProvider.id)
            put("accessToken", accessTokenProvider.email)
            put("dramaId", dramaId)
            put("episodeId", btsId)
            // Both flags are fixed to false here, whereas EpisodeCastItem passes its own DRM flag
            // and sets isEps to true.
            put("isDrm", false)
            put("isEps", false)
        }

        // Playback always starts at 0 ms with autoplay; no resume position is carried.
        return MediaLoadOptions.Builder()
            .setPlayPosition(0L)
            .setAutoplay(true)
            .setCustomData(customData)
            .build()
    }
}
