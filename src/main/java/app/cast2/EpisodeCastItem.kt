/*
 * Turns one episode into what a Cast session needs, including DRM licensing, auth headers and a
 * resume position. toMediaInfo describes the stream at url and may attach the auth header pair to
 * the metadata; toRequest carries the receiver's custom JSON and the start position. The two
 * methods share only constructor values and can be called in any order.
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
import org.json.JSONArray
import org.json.JSONObject

class EpisodeCastItem(
    private val url: String,
    private val episodeName: String,
    private val dramaName: String,
    private val thumbVerticalUrl: String,
    private val thumbUrl: String,
    private val isDRM: Boolean,
    private val licenseHeaders: JSONArray?,
    private val licenseUrl: String?,
    private val headerAuth: String?,
    private val headerAuthValue: String?,
    private val positionInMillis: Long,
    private val lineTvIdProvider: Identity,
    private val accessTokenProvider: AccountInfo,
    private val dramaId: String,
    private val episodeId: Int,
    private val watchHistorySyncIntervalSec: Long,
) : CastItem {
    override fun toMediaInfo(): MediaInfo {
        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC).apply {
            putString(MediaMetadata.KEY_TITLE, episodeName)
            putString(MediaMetadata.KEY_SUBTITLE, dramaName)
            addImage(WebImage(Uri.parse(thumbVerticalUrl)))
            addImage(WebImage(Uri.parse(thumbUrl)))

            // Both values must be present: with headerAuth set but headerAuthValue null, neither
            // key is written.
            if (headerAuth != null && headerAuthValue != null) {
                putString("headerAuth", headerAuth)
                putString("headerAuthValue", headerAuthValue)
            }
        }

        return MediaInfo.Builder(url)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(UriMimeTypes.mimeTypeOf(Uri.parse(url)))
            .setMetadata(mediaMetadata)
            .build()
    }

    override fun toRequest(): MediaLoadOptions {
        val customData = JSONObject().apply {
            // License data is sent only as a pair; a licenseUrl without licenseHeaders, or the
            // reverse, sends neither, even when isDRM is true.
            if (licenseHeaders != null && licenseUrl != null) {
                put("licenseHeaders", licenseHeaders)
                put("licenseUrl", licenseUrl)
            }
            put("appId", lineTvIdProvider.label)
            put("chocomemberAppId", lineTvIdProvider.id)
            put("accessToken", accessTokenProvider.email)
            put("dramaId", dramaId)
            put("episodeId", episodeId)
            put("isDrm", isDRM)
            put("isEps", true)
            // Sent in seconds, while the play position below is in milliseconds.
            put("watchHistorySyncIntervalSec", watchHistorySyncIntervalSec)
        }
        return MediaLoadOptions.Builder()
            .setPlayPosition(positionInMillis)
            .setAutoplay(true)
            .setCustomData(customData)
            .build()
    }

    companion object {
        const val VERSION = 8
    }
}
