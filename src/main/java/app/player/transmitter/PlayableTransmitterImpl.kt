/*
 * Builds a Playable from player metadata by switching on the media type carried in PlayableData.
 * HTTP metadata becomes a URL source, given the live callback when one is supplied. BTS metadata
 * becomes an info object, and DRAMA metadata becomes a player from the injected creator, with the
 * origin strategy and, if present, the metadata listener set on it. Other types and any metadata
 * that is not PlayableData end in an IllegalArgumentException.
 */
package app.player.transmitter

import app.player4.PlayableFactory
import app.player5.Callback2
import app.player5.UrlMediaSource
import com.welsavo.app.brivetec.player.controller.PlayableData
import com.welsavo.player.tv.controller.media.PlayableMetadata
import playable.DramaPlayableCreator
import drama.player.MetadataListener
import media.Playable
import player.media.BtsInfo2
import origin.OriginStrategy
import app.logging.Logger

class PlayableTransmitterImpl(
    private val dramaPlayableCreator: DramaPlayableCreator,
    private val playableListener: MetadataListener?,
    private val livePlayableCallback: Callback2?
) : PlayableFactory {

    /**
     * 由傳入的 [PlayableMetadata] 取得資料，並依其類型建立對應的 Playable；不支援時丟出 IllegalArgumentException。
     */
    override fun create(metadata: PlayableMetadata, originStrategy: OriginStrategy?): Playable {
        // Only PlayableData carries a playableType. Any other metadata throws without
        // logging.
        return if (metadata is PlayableData) {
            when (metadata.playableType) {
                MediaType2.HTTP -> {
                    // A missing uri or title becomes an empty string instead of failing.
                    val url = metadata.mediaUri ?: ""
                    val title = metadata.mediaTitle ?: ""
                    return UrlMediaSource(url, title).also { urlMediaSource -> livePlayableCallback?.let { urlMediaSource.setCallback(it) } }
                }
                MediaType2.BTS -> {
                    // Parsed leniently: "12" gives 12, while "abc" or null gives 0.
                    val dramaId = metadata.episodeId?.toIntOrNull() ?: 0
                    val dramaTitle = metadata.mediaTitle ?: ""
                    val dramaUrl = metadata.mediaUri ?: ""
                    return BtsInfo2(dramaId, dramaTitle, dramaUrl)
                }
                MediaType2.DRAMA -> {
                    val dramaId = metadata.dramaId ?: ""
                    // Unlike the BTS branch, this parse throws NumberFormatException for a
                    // non-numeric id such as "abc"; only null falls back to 0.
                    val episodeId = metadata.episodeId?.toInt() ?: 0
                    val episodeName = metadata.episodeName ?: ""
                    val dramaName = metadata.dramaName ?: ""
                    val dramaPlayer = dramaPlayableCreator.create(dramaId, episodeId, dramaName, episodeName, metadata.mediaPositionMs)
                    // Set even when originStrategy is null.
                    dramaPlayer.setOriginStrategy(originStrategy)
                    playableListener?.let { dramaPlayer.setListener(it) }
                    return dramaPlayer
                }
                MediaType2.UNSUPPORTED_URI -> {
                    // Logged before throwing, so the unsupported uri is recorded even if the
                    // caller handles the exception.
                    Logger.instance.log("PlayableTransmitterImpl", "Unsupported media uri scheme. Now support http or https only. \nEXTRA_MEDIA_URI: ${metadata.mediaUri}")
                    throw IllegalArgumentException("Unsupported media uri scheme: ${metadata.mediaUri}")
                }
                else -> {
                    // UNKNOWN reaches this branch.
                    Logger.instance.log("PlayableTransmitterImpl", "Unsupported media type.")
                    throw IllegalArgumentException("Unsupported media type: ${metadata.playableType}")
                }
            }
        } else {
            throw IllegalArgumentException("Unsupported metadata: $metadata")
        }
    }
}
