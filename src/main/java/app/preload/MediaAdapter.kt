/*
 * Base RecyclerView adapter that stores its list in a MediaProvider, lets one MediaPreloader per
 * player type supply prepared items, and keeps the holders currently in the window indexed by
 * position so playback can be started or paused by position. Each BaseMediaViewHolder asks the
 * PlayerPool for a player when attached, and the pool hands the player back through setupPlayer.
 * The holder returns it to the pool when detached. When a holder plays, or binds with a play
 * request, its onPlayRequest calls back into the adapter so the preloader for its player type
 * preloads from that position. setItems appends items, while updateItems replaces them, resets the
 * preloaders and releases every held player.
 */
package app.preload

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.media3.exoplayer.source.MediaSource
import androidx.recyclerview.widget.RecyclerView
import app.player3.PlayerPool
import app.preload.MediaView2.MediaViewAction
import androidx.media3.common.MediaItem as MediaInfo

abstract class MediaAdapter<VH : RecyclerView.ViewHolder>(
    private val mediaProvider: MediaProvider,
    initPlayerPool: PlayerPool
) : RecyclerView.Adapter<VH>() {
    /**
     * Backing store for the list; the adapter reads the count and items from it, and each
     * registered preloader receives the same instance.
     */
    interface MediaProvider {
        fun setItems(mediaDelegateList: List<MediaItem>)
        fun size(): Int
        fun replaceAll(mediaDelegateList: List<MediaItem>)
        fun get(index: Int): MediaItem?
    }

    interface MediaPreloader {
        fun getMediaItem2(position: Int): MediaItem?
        fun setProvider(provider: MediaProvider)
        fun preload(position: Int)
        fun onHolderAttached(position: Int)
        fun invalidate()
        fun reset()
    }

    private var playerPool: PlayerPool = initPlayerPool
    /**
     * Keyed by player type, matched against MediaItem.getPlayerType and the holder's playerType2;
     * registering a second preloader for a type replaces the first.
     */
    private var preloaders: MutableMap<Int, MediaPreloader> = mutableMapOf()
    /**
     * Only holders attached to the window, keyed by the binding position they had when attached;
     * startPlayback and pauseAt look them up here.
     */
    private val holdersByPosition = mutableMapOf<Int, BaseMediaViewHolder>()

    /**
     * Installed as each attached holder's onPlayRequest; with no preloader for the holder's type
     * nothing happens.
     */
    private fun onPlayViewHolder(holder: BaseMediaViewHolder) {
        preloaders[holder.playerType2]?.preload(holder.bindingAdapterPosition)
    }

    /**
     * Clearing the callback stops a holder that is off screen from triggering preloads.
     */
    override fun onViewDetachedFromWindow(holder: VH) {
        if (holder is BaseMediaViewHolder) {
            holder.onPlayRequest = null
            holdersByPosition.remove(holder.bindingAdapterPosition)
        }
    }

    /**
     * Notifies the new items as inserted after the old count; e.g. 10 existing and 5 new gives
     * positions 10 to 14. Only preloaders whose type occurs in the new items are invalidated.
     */
    fun setItems(items: List<MediaItem>) {
        val oldSize = mediaProvider.size()
        mediaProvider.setItems(items)
        val groupedItems: Map<Int, List<MediaItem>> = items.groupBy {
            it.getPlayerType()
        }
        groupedItems.keys.forEach { key ->
            preloaders[key]?.invalidate()
        }
        notifyItemRangeInserted(oldSize, items.size)
    }

    fun registerPreloader(playerType: Int, preloader: MediaPreloader) {
        preloader.setProvider(mediaProvider)
        preloaders[playerType] = preloader
    }

    /**
     * No-op if no holder at this position is attached or it is already playing. If the player has
     * not arrived yet, play sets pendingPlay and setupPlayer later forwards it to bindPlayer.
     */
    fun startPlayback(position: Int) {
        val holder = holdersByPosition[position] ?: return
        if (!holder.isPlaying()) {
            holder.attachPlayer()
            holder.play()
            preloaders[holder.playerType2]?.preload(position)
        }
    }

    /**
     * Returns the players to the pool but keeps the holders in the map.
     */
    fun releaseHolders() {
        holdersByPosition.values.forEach(BaseMediaViewHolder::detachPlayer)
    }

    /**
     * Also empties the holder map; runs when the adapter leaves its RecyclerView.
     */
    fun reset2() {
        preloaders.values.forEach(MediaPreloader::reset)
        holdersByPosition.values.forEach(BaseMediaViewHolder::detachPlayer)
        holdersByPosition.clear()
    }

    /**
     * Preloaders are reset and invalidated before players are released and the whole list is
     * rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: List<MediaItem>) {
        mediaProvider.replaceAll(items)
        preloaders.values.forEach {
            it.reset()
            it.invalidate()
        }
        releaseHolders()
        notifyDataSetChanged()
    }

    fun pauseAt(position: Int) {
        val holder = holdersByPosition[position]
        if (holder?.isPlaying() == true) {
            holder.pause()
        }
    }

    override fun getItemCount(): Int {
        return mediaProvider.size()
    }

    /**
     * Uses the preloader's prepared item when one exists for this position, otherwise the
     * provider's item, which may be null. The subclass hook runs for every holder type.
     */
    final override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder is BaseMediaViewHolder) {
            var mediaItem = mediaProvider.get(position)
            if (preloaders.containsKey(holder.playerType2)) {
                // Prefer the item already prepared by the preloader of this player type
                val preloaded = preloaders[holder.playerType2]?.getMediaItem2(position)
                if (preloaded != null) {
                    mediaItem = preloaded
                }
            }
            holder.setMediaItem(mediaItem)
        }
        onBindMediaViewHolder(holder, position)
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return createMediaViewHolder(parent, viewType)
    }

    /**
     * Players go back to the pool before the adapter is detached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        reset2()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Every preloader is told about the attach, including for holders that are not media holders.
     */
    override fun onViewAttachedToWindow(holder: VH) {
        val position = holder.bindingAdapterPosition
        if (holder is BaseMediaViewHolder) {
            holder.onPlayRequest = ::onPlayViewHolder
            holdersByPosition[position] = holder
        }
        for ((_, preloader) in preloaders) {
            preloader.onHolderAttached(position)
        }
    }

    abstract fun onBindMediaViewHolder(holder: VH, position: Int)

    abstract fun createMediaViewHolder(parent: ViewGroup, viewType: Int): VH

    interface MediaItem {
        fun getMediaSource(): MediaSource
        fun getPlayerType(): Int
        /**
         * Items count as not playable unless they override this.
         */
        fun isPlayable(): Boolean {
            return false
        }
        fun getMediaInfo(): MediaInfo
    }

    abstract class BaseMediaViewHolder(
        private val playerType: Int,
        private val playerPool: PlayerPool,
        itemView: View
    ) :
        RecyclerView.ViewHolder(itemView), MediaView2 {
        /**
         * Subclasses that override must call super so the player is still acquired and returned.
         * DETACHED deselects the view before giving up the player.
         */
        @CallSuper
        override fun perform(action: MediaViewAction) {
            Log.d(logTag, "Item #${bindingAdapterPosition} ($action)")
            when (action) {
                MediaViewAction.ATTACHED -> {
                    attachPlayer()
                }

                MediaViewAction.PLAY -> play()
                MediaViewAction.PAUSE -> pause()
                MediaViewAction.DETACHED -> {
                    setSelected(false)
                    detachPlayer()
                }
            }
        }

        private val logTag = javaClass.simpleName

        /**
         * Makes attachPlayer and detachPlayer run once per transition; repeated calls return
         * early.
         */
        private var started = false
        /**
         * Remembers a play request made before a player was delivered; it is consumed once in
         * setupPlayer.
         */
        private var pendingPlay: Boolean = false
        protected var player: PlayerPool.PlayerHandle? = null
            private set
        private var _selected = false
        private var _mediaItem: MediaItem? = null

        val playerType2: Int
            get() {
                return playerType
            }

        override fun setSelected(target: Boolean) {
            _selected = target
        }

        open fun isSelected(): Boolean {
            return _selected
        }

        var onPlayRequest: ((BaseMediaViewHolder) -> Unit)? = null

        /**
         * Returns early while already started, so the pool is asked at most once per attach.
         */
        fun attachPlayer() {
            if (started) {
                return
            }
            started = true
            requestPlayer()
        }

        fun detachPlayer() {
            if (!started) {
                return
            }
            started = false
            releasePlayback()
        }

        /**
         * The pool is given the current position, this holder's type and setupPlayer as the
         * callback that receives the handle.
         */
        private fun requestPlayer() {
            if (player == null) {
                playerPool.acquirePlayer(this.bindingAdapterPosition, playerType, ::setupPlayer)
            }
        }

        @CallSuper
        open fun setMediaItem(mediaDelegate: MediaItem?) {
            _mediaItem = mediaDelegate
        }

        /**
         * A player that arrives after detachPlayer goes straight back to the pool. The player is
         * stored before bindPlayer runs, and a true result triggers onPlayRequest as a play would.
         */
        open fun setupPlayer(p: PlayerPool.PlayerHandle) {
            if (!started) {
                returnPlayer(p)
                return
            }
            if (player != null && p != player) {
                // Release the previously held player before taking the new one
                releasePlayback()
            }
            val _pendingPlay: Boolean = pendingPlay
            pendingPlay = false
            player = p
            Log.d(logTag, "adapter already attached player ($p) at position ${bindingAdapterPosition}")
            if (bindPlayer(_pendingPlay, _mediaItem, p)) {
                onPlayRequest?.invoke(this)
            }
        }

        abstract fun bindPlayer(
            pendingPlay: Boolean,
            mediaItem: MediaItem?,
            p: PlayerPool.PlayerHandle
        ): Boolean

        /**
         * Releases the given handle, or the held one when null, and clears player in both cases.
         */
        private fun returnPlayer(p: PlayerPool.PlayerHandle?) {
            playerPool.releasePlayer(this.bindingAdapterPosition, p ?: player)
            player = null
        }

        /**
         * Clearing pendingPlay keeps a player that arrives later from starting.
         */
        open fun pause() {
            if (player != null) {
                player?.pause()
            }
            pendingPlay = false
        }

        open fun play() {
            if (player != null) {
                player?.play()
                onPlayRequest?.invoke(this)
            } else {
                pendingPlay = true
            }
        }

        /**
         * The player view is cleared before the player goes back to the pool.
         */
        private fun releasePlayback() {
            pendingPlay = false
            clearPlayerView()
            returnPlayer(null)
        }

        abstract fun clearPlayerView()

        /**
         * Reports false while no player is held.
         */
        override fun isPlaying(): Boolean {
            return player?.isPlaying ?: false
        }
    }
}
