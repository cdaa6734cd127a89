/*
 * Holds the ordered list of media items that a MediaAdapter reads by position, and defines
 * ClipMediaDelegate, the item type for one clip. replaceAll and setItems both swap in a fresh
 * mutable copy of the given list, so later changes to the caller's list do not reach this one. get
 * returns null for an out-of-range position instead of throwing. ClipMediaDelegate builds its
 * MediaSource on demand and remembers that source's MediaItem, which getMediaInfo then returns.
 */
package player.delegates

import android.annotation.SuppressLint
import androidx.media3.exoplayer.source.MediaSource
import app.clips.PlayableState
import app.preload.MediaAdapter
import com.welsavo.app.brivetec.entity.clips.Clips
import com.welsavo.app.brivetec.entity.clips.ClipsClass
import androidx.media3.common.MediaItem
import http.HttpPlayable

/**
 * Delegate to parse the media item to player
 *
 */
class MediaDelegateList : MediaAdapter.MediaProvider {

    private var mediaDelegates: MutableList<MediaAdapter.MediaItem> = mutableListOf()

    override fun size(): Int {
        return mediaDelegates.size
    }

    override fun replaceAll(mediaDelegateList: List<MediaAdapter.MediaItem>) {
        mediaDelegates = mediaDelegateList.toMutableList()
    }

    override fun setItems(mediaDelegateList: List<MediaAdapter.MediaItem>) {
        this.mediaDelegates = mediaDelegateList.toMutableList()
    }

    override fun get(position: Int): MediaAdapter.MediaItem? {
        return mediaDelegates.getOrNull(position)
    }

    /**
     * Wraps one Clips entry with its PlayableState. Its public properties read through to the
     * entry on every access and are never cached.
     */
    class ClipMediaDelegate(
        private val id: Int,
        private val provider: Clips,
        val state: PlayableState,
    ) : MediaAdapter.MediaItem {
        override fun getPlayerType(): Int = 1

        override fun isPlayable(): Boolean = super.isPlayable()

        private var cachedFormat: MediaItem? = null
        /**
         * Episodes (vodType "eps") use the state's playable, and any other vodType streams from
         * btsSourceLink through HttpPlayable. Every call builds a new source and overwrites
         * cachedFormat with that source's item.
         */
        @SuppressLint("UnsafeOptInUsageError")
        override fun getMediaSource(): MediaSource =
            if (provider.classInfo.vodType == "eps") {
                state.playable.createMediaSource()
            } else {
                HttpPlayable(provider.btsSourceLink)
                    .createMediaSource()
            }.also {
                cachedFormat = it.mediaItem
            }

        /**
         * Before the first getMediaSource call, this returns a bare item whose only set field is
         * the MIME type text/vtt.
         */
        override fun getMediaInfo(): MediaItem =
            cachedFormat ?: MediaItem.Builder().setMimeType("text/vtt").build()

        val classInfo: ClipsClass
            get() = provider.classInfo
        val dramaIdText: String
            get() = provider.dramaId.toString()
        val dramaName: String
            get() = provider.dramaName
        val episodeName: String
            get() = provider.episodeName
        val testGroupIdText: String
            get() = provider.testGroupId.toString()
        /**
         * Null when the clip came from a recommendation. Otherwise it is the test group id as
         * text, so testGroupId 42 gives "42".
         */
        val sharedLinkOrNull: String?
            get() = if (state.fromRecommend) null else testGroupIdText

        /**
         * The mirror of sharedLinkOrNull: for a given fromRecommend value, exactly one of the two
         * is non-null.
         */
        val sharedLinkType: String?
            get() = if (state.fromRecommend) "CLIP_SHARED_LINK" else null

        val verticalPoster: String
            get() = provider.verticalPoster
    }
}
