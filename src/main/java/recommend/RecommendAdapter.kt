/*
 * Shows a horizontal row of drama cards, each of which can play a muted preview clip. The adapter
 * pads short lists with hint cells, binds each item to a RecommendViewHolder and records which
 * items are favourites. Each holder follows exposure callbacks: a candidate card creates a player,
 * the winning card loads or resumes its clip, a card that loses focus pauses, and a detached card
 * releases its player. A playback callback keeps the cover image, loading animation and
 * mute/favourite buttons in step with the player's state. It also posts stay-time events through
 * MobileEventReceiver.
 */
package recommend

import app.drama.label.ClickableListAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.welsavo.app.brivetec.R
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.binding.VideoCardBinding
import drama.FeedItem
import drama.FeedSection
import app.drama3.EpisodeCopy
import app.event2.PlacementStayEvent
import base.BaseViewHolder
import exposure.ExposureInfo
import exposure.ExposureItem
import exposure.ExposureState
import app.image.load.ImageLoader
import app.player5.UrlMediaSource
import media.Playable
import player.PlayerErrorHandler
import player.Description
import app.player2.PlayerWrapper
import app.trigger.TriggerManager
import util.DimensionUtil
import app.logging.Logger
import visibility.VisibilityCalculator
import java.util.concurrent.TimeUnit

class RecommendAdapter(
    private val itemWidth: Int,
    private val recyclerView: RecyclerView
) : ClickableListAdapter<FeedSection, FeedItem, RecommendAdapter.RecommendViewHolder>() {

    /**
     * Empty companion object; nothing in this file reads it.
     */
    companion object

    /**
     * Set through setOnItemClickListener and fired from the favourite button of a bound card, with
     * the holder, the adapter's category, the position and the item.
     */
    private var onItemClick: ((
        holder: RecommendViewHolder,
        category: FeedSection?, position: Int, item: FeedItem
    ) -> Unit)? = null

    /**
     * Set through setOnFavoriteChangedListener; onBindViewHolder wires it to the card's mute
     * toggle, so its Boolean is the new mute state.
     */
    private var onFavoriteChanged: ((
        isFavorite: Boolean,
        category: FeedSection?,
        position: Int,
        item: FeedItem
    ) -> Unit)? = null

    /**
     * Drama ids of the current items that are favourites, rebuilt by updateFavorites and read on
     * every bind to pick the favourite icon.
     */
    private var favoriteIds: List<String> = emptyList()

    /**
     * A non-null payload lets RecyclerView rebind the existing holder in place instead of swapping
     * in a new one, so a playing card keeps its player.
     */
    fun refreshItem(position: Int) = notifyItemChanged(position, "")

    override fun getItemCount(): Int {
        // Short lists are padded to five cells; the cells past the data show the hint.
        return if (isSmallList()) 5 else items.size
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the same
     * position and never hands one card's player to another item.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = VideoCardBinding.inflate(inflater, parent, false)
        (binding.root.layoutParams as RecyclerView.LayoutParams).width = itemWidth - DimensionUtil.dpToPx(32f)
        return RecommendViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        // True only for the padding cells; with 3 items, lastIndex is 2, so positions 3 and 4 are
        // hint cells.
        val isLast = position > items.lastIndex

        if (isSmallList() && isLast) {
            holder.setContentVisible(visible = true)
            return
        }

        getItem(position).also { detail ->
            holder.setMuteListener {
                // The listener receives the mute state from onMuteClicked, plus this cell's
                // position and item.
                onFavoriteChanged?.invoke(it, category, position, detail)
            }
            // Hides the hint views and shows the card content, because a holder may have been a
            // hint cell before.
            holder.setContentVisible(visible = false)
            holder.bindDetail(detail)
            holder.setFavoriteState(favoriteIds.contains(detail.dramaId))
            holder.setFavoriteClickListener { v ->
                onItemClick?.invoke(holder, category, position, detail)
            }
        }
    }

    /**
     * Only stores the ids and does not notify; cards pick up the new icon on their next bind, for
     * example through refreshItem.
     */
    fun updateFavorites(allFavoriteDramas: List<EpisodeCopy>) {
        val favoriteDramaIds = allFavoriteDramas.map { it.dramaId }
        // Items without a dramaId are dropped, so favoriteIds never holds nulls; with an empty
        // favourites list it becomes empty.
        favoriteIds = items.mapNotNull { it.dramaId }
            .filter { favoriteDramaIds.contains(it) }
    }

    /**
     * Counts of one to four items are small; an empty list is not, so getItemCount returns 0
     * rather than five hint cells.
     */
    private fun isSmallList(): Boolean = items.size <= 4 && items.isNotEmpty()

    fun setOnItemClickListener(listener: (holder: RecommendViewHolder, category: FeedSection?, position: Int, item: FeedItem) -> Unit) {
        this.onItemClick = listener
    }

    fun setOnFavoriteChangedListener(listener: (
        isFavorite: Boolean,
        category: FeedSection?,
        position: Int,
        item: FeedItem
    ) -> Unit) {
        this.onFavoriteChanged = listener
    }

    /**
     * Each holder owns at most one PlayerWrapper, created on demand and released on detach; the
     * flags below are reset by the playback callback whenever a new load starts.
     */
    inner class RecommendViewHolder(
        val binding: VideoCardBinding
    ) : BaseViewHolder(binding.root), ExposureItem {

        init {
            // Hooks the favourite animation once per holder, since binds can repeat.
            setupFavoriteAnimation(binding.root)
        }

        private var detail: FeedItem? = null

        private var muteListener: ((isMute: Boolean) -> Unit)? = null

        private var player: PlayerWrapper? = null
        private var playerLifecycle: TriggerManager? = null
        private var attachInfo: ExposureInfo? = null

        /**
         * Set on the first onReady after a load and cleared on load start and on detach; it
         * decides whether loadMedia resumes or loads, and whether bindDetail hides the buttons.
         */
        private var isMediaLoaded = false
        /**
         * Makes onEnded report a stay event only once per load.
         */
        private var isPreviewShown = false
        /**
         * Player position in ms at the last stay event; reportPlayEvent measures from here.
         */
        private var lastPlayPosition: Long = 0

        override val view: View
            get() = itemView

        override val itemPosition: Int
            get() = adapterPosition

        override fun isFullyVisible(): Boolean {
            val visibleRatio = VisibilityCalculator.visibleRatio(this, this@RecommendViewHolder.itemView.parent)
            // Only a card whose whole area is visible counts; for example, a ratio of 0.99 returns
            // false.
            return visibleRatio >= 1f
        }

        override fun onAttachStateChanged(info: ExposureInfo) {
            attachInfo = info
            when (info.state) {
                // A player is created only once per holder until DETACHED releases it, so repeated
                // candidate callbacks don't stack players.
                ExposureState.ATTACHED_CANDIDATE -> if (player == null) {
                    Logger.debug("TypePrePlayerAdapter", "第${adapterPosition}個item init player")
                    initPlayer()
                }

                ExposureState.ATTACHED_WIN -> {
                    Logger.debug("TypePrePlayerAdapter", "第${adapterPosition}個load player")
                    loadMedia()
                }

                ExposureState.ATTACHED_LOST -> {
                    Logger.debug("TypePrePlayerAdapter", "第${adapterPosition}個item pause player")
                    player?.pause()
                }

                ExposureState.DETACHED -> {
                    Logger.debug("TypePrePlayerAdapter", "第${adapterPosition}個item release player")
                    releasePlayer()
                    // Cleared so the next ATTACHED_WIN loads the clip again instead of resuming a
                    // released player.
                    isMediaLoaded = false
                }

                else -> {}
            }
        }

        fun bindDetail(recommendDetail: FeedItem) {
            detail = recommendDetail
            bindClickListener(
                adapterPosition,
                itemView,
                recommendDetail
            )
            // The first part's thumbnail serves as the cover; with no parts the URL becomes empty.
            val imageUrl = recommendDetail.parts?.firstOrNull()?.thumbUrl.orEmpty()
            ImageLoader.with(itemView.context)
                .load(imageUrl)
                .transform(
                    CenterCrop(),
                    RoundedCorners(itemView.context.resources.getDimensionPixelSize(R.dimen.base_rounded_radius))
                )
                .into(binding.trailingIcon)
            binding.label.text = recommendDetail.dramaName

            // Mute and favourite stay hidden until the media is ready; a rebind of loaded media
            // (a favourite toggled) keeps them.
            if (!isMediaLoaded) {
                binding.thumbnail.visibility = View.INVISIBLE
                binding.leadingIcon.visibility = View.INVISIBLE
            }

            binding.bookmarkAnimation.visibility = View.VISIBLE
            // The thumbnail view works as the mute button of this card.
            binding.thumbnail.setOnClickListener(::onMuteClicked)
        }

        fun playFavoriteAnimation() {
            // The animator listener set in setupFavoriteAnimation swaps in the favorited icon when
            // this starts and hides the view when it ends.
            binding.loadingAnimation.playAnimation()
        }

        fun setFavoriteAnimationVisible(visible: Boolean) {
            binding.loadingAnimation.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setFavoriteClickListener(listener: View.OnClickListener) {
            binding.leadingIcon.setOnClickListener(listener)
        }

        fun setFavoriteState(added: Boolean) {
            binding.leadingIcon.setImageResource(if (added) R.drawable.ic_video_favorited else R.drawable.ic_video_favorite)
        }

        @SuppressLint("UnsafeOptInUsageError")
        private fun initPlayer() {
            // Player errors are wrapped in PlaybackError and recorded in Crashlytics.
            PlayerErrorHandler.setHandler {
                reportPlayerError(it)
            }

            player = Description.obtainPlayer(itemView.context)
                .also { player ->
                    playerLifecycle = TriggerManager(player)
                }

            player?.run {
                // Previews start muted; onMuteClicked toggles the volume between 0 and 1.
                volume = 0f
                attachTextureView(binding.videoSurface)
                addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(videoSize: VideoSize) {
                        // Width over height scaled by the pixel aspect; 1920x1080 with square
                        // pixels gives about 1.78, and a zero dimension falls back to 1.
                        val videoRatio =
                            if (videoSize.height == 0 || videoSize.width == 0) {
                                1f
                            } else {
                                (videoSize.width * videoSize.pixelWidthHeightRatio) / (videoSize.height)
                            }
                        val isVertical = videoSize.unappliedRotationDegrees == 0 || videoSize.unappliedRotationDegrees == 180

                        // Rotations other than 0 or 180 swap the sides; a 90-degree 1920x1080 clip
                        // gets 1/1.78, about 0.56.
                        binding.videoContainer.setAspectRatio(
                            if (isVertical) videoRatio else 1f / videoRatio
                        )
                    }
                })
                addPositionListener { position, totalPosition, bufferedPosition, progress, bufferProgress, duration ->
                    onProgressUpdate(
                        position,
                        totalPosition,
                        bufferedPosition,
                        progress,
                        bufferProgress,
                        duration
                    )
                }
                // The same callback object is removed in releasePlayer before release, so a
                // released player no longer drives this holder's views.
                addCallback(playerListener)
            }
        }

        private fun reportPlayerError(e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(PlaybackError(e))
        }

        private fun onProgressUpdate(
            position: Long,
            totalPosition: Long,
            bufferedPosition: Long,
            progress: Long,
            bufferProgress: Long,
            duration: Long,
        ) {
        }

        private fun loadMedia() {
            binding.bookmarkAnimation.visibility = View.VISIBLE
            binding.trailingIcon.visibility = View.VISIBLE

            // Play only while this card is the winner; at any other state the clip is loaded or
            // kept paused.
            val allowToPlay = attachInfo?.state == ExposureState.ATTACHED_WIN
            detail?.also { detail ->
                Logger.debug(
                    "TypePrePlayerAdapter",
                    "第${adapterPosition} loadMedia loadMedia isLoaded${isMediaLoaded}"
                )
                Logger.debug("TypePrePlayerAdapter", "第${adapterPosition} loadMedia allowToPlay${allowToPlay}")
                // An already-loaded clip is resumed or paused directly, and its cover and loading
                // animation are hidden because onReady won't fire again.
                if (isMediaLoaded) {
                    binding.bookmarkAnimation.visibility = View.INVISIBLE
                    binding.trailingIcon.visibility = View.INVISIBLE
                    if (allowToPlay) {
                        player?.startPlaybackNow()
                    } else {
                        player?.pause()
                    }
                } else {
                    // The first part's link is loaded; allowToPlay decides whether it starts
                    // playing once ready.
                    player?.loadKeepingPosition(
                        UrlMediaSource(
                            detail.parts!!.firstOrNull()?.link.orEmpty(),
                            detail.dramaName.orEmpty()
                        ),
                        allowToPlay
                    )
                }
            }
        }

        private fun releasePlayer() {
            binding.trailingIcon.visibility = View.VISIBLE
            binding.bookmarkAnimation.visibility = View.INVISIBLE
            // Hides mute and favourite; the cover stays visible in their place until the next
            // load.
            hideControls()
            playerLifecycle?.clearTriggers()
            playerLifecycle = null
            player?.removeCallback(playerListener)
            player?.release()
            player = null
        }

        private fun reportPlayEvent() {
            // The event lists every item in the row, not just this card; a missing id or thumbnail
            // becomes an empty string.
            val dramaIds = items.mapNotNull { it.dramaId.orEmpty() }
            val thumbnailUrls = items.mapNotNull { it.parts?.getOrNull(0)?.thumbUrl.orEmpty() }
            val duration = player?.let {
                // Whole seconds played since the last event, truncated; for example, at 12500ms
                // after 2000ms this gives 10 and moves lastPlayPosition to 12500.
                val result = TimeUnit.MILLISECONDS.toSeconds(it.currentPosition - lastPlayPosition)
                lastPlayPosition = it.currentPosition
                result
            } ?: return

            MobileEventReceiver.getInstance().post(
                PlacementStayEvent(
                    placementTitle = category?.title,
                    placementIndex = category?.totalCount,
                    type = this@RecommendAdapter.category?.type ?: "preroll",
                    contentIdList = dramaIds,
                    contentImageUrlList = thumbnailUrls,
                    dramaId = detail?.dramaId,
                    stayTime = duration.toInt()
                )
            )
        }

        private val playerListener: PlayerWrapper.PlaybackCallback =
            object : PlayerWrapper.PlaybackCallback {

                override fun onLoadStarted(playable: Playable) {
                    // A new load resets every per-clip flag, so the cover fade, button reveal and
                    // single end report happen again for it.
                    isMediaLoaded = false
                    isPreviewShown = false
                    lastPlayPosition = 0
                }

                override fun onReady(playable: Playable) {
                    Logger.debug(
                        "TypePrePlayerAdapter",
                        "第$adapterPosition"+ "onMediaReady"
                    )
                    // Only the first ready state after a load fades out the cover and reveals the
                    // buttons; later ready states after buffering skip this.
                    if (!isMediaLoaded) {
                        binding.trailingIcon.animate()
                            .alpha(0f)
                            .setDuration(500L)
                            .setListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    binding.trailingIcon.visibility = View.INVISIBLE
                                    // Alpha goes back to 1 after the fade, so setting the cover
                                    // VISIBLE again, as onEnded does, shows it at full opacity.
                                    binding.trailingIcon.alpha = 1f
                                }
                            })
                            .start()

                        showMuteAndFavorite()
                        isMediaLoaded = true
                    }
                    val isPlaybackAllowed = player!!.isPlaybackAllowed()
                    if (isPlaybackAllowed) {
                        binding.bookmarkAnimation.visibility = View.INVISIBLE
                        setMuteIcon(player!!.volume == 0f)
                    }
                    // A ready state that may not play ends the current stay period and reports it.
                    if (!isPlaybackAllowed) {
                        reportPlayEvent()
                    }
                }

                override fun onBuffering(playable: Playable) {
                    // The loading animation stays up until the next onReady in which playback is
                    // allowed.
                    binding.bookmarkAnimation.visibility = View.VISIBLE
                }

                override fun onEnded(playable: Playable) {
                    // The first end of each load posts one stay event; later ends before the next
                    // load do not.
                    if (!isPreviewShown) {
                        reportPlayEvent()
                        isPreviewShown = true
                    }
                    binding.trailingIcon.visibility = View.VISIBLE
                    // Puts the cover back over the last frame, using the first part's thumbnail
                    // when it has one.
                    detail?.parts?.getOrNull(0)?.also { part ->
                        part.thumbUrl?.let { url ->
                            ImageLoader.with(itemView.context)
                                .load(url)
                                .transform(
                                    CenterCrop(),
                                    RoundedCorners(
                                        itemView.resources.getDimensionPixelSize(R.dimen.base_rounded_radius)
                                    )
                                )
                                .into(binding.trailingIcon)
                        }
                    }
                }

                override fun onReasonChanged(playable: Playable, reason: Int) {}
                override fun onFirstPlaybackState(playable: Playable) {}
            }

        fun setMuteListener(listener: (isMute: Boolean) -> Unit) {
            muteListener = listener
        }

        private fun setMuteIcon(isMute: Boolean) {
            binding.thumbnail.setImageResource(
                if (isMute) R.drawable.ic_video_mute else R.drawable.ic_video_unmute
            )
        }

        private fun showMuteAndFavorite() {
            binding.thumbnail.visibility = View.VISIBLE
            binding.leadingIcon.visibility = View.VISIBLE
        }

        private fun onMuteClicked(view: View) {
            // Any volume other than 0, including a null player, leads to muting; a null player
            // leaves isMute false and the unmute icon.
            if (player?.volume == 0f) {
                player?.volume = 1f
            } else {
                player?.volume = 0f
            }
            val isMute = player?.volume == 0f
            setMuteIcon(isMute)
            muteListener?.invoke(isMute)
        }

        fun setContentVisible(visible: Boolean) {
            // visible=true shows the hint views (statusIcon, bookmarkState) and hides all card
            // content; visible=false does the reverse.
            val hide = if (visible) View.GONE else View.VISIBLE
            val show = if (visible) View.VISIBLE else View.GONE
            binding.videoContainer.visibility = hide
            binding.videoSurface.visibility = hide
            binding.overlay.visibility = hide
            binding.trailingIcon.visibility = hide
            binding.bookmarkAnimation.visibility = hide
            binding.label.visibility = hide
            binding.leadingIcon.visibility = hide
            binding.thumbnail.visibility = hide

            binding.statusIcon.visibility = show
            binding.bookmarkState.visibility = show
        }

        private fun hideControls() {
            binding.thumbnail.visibility = View.INVISIBLE
            binding.leadingIcon.visibility = View.INVISIBLE
        }

        private fun setupFavoriteAnimation(view: View) {
            binding.loadingAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.leadingIcon.setImageResource(R.drawable.ic_video_favorited)
                    binding.loadingAnimation.visibility = View.VISIBLE
                }

                // Hides the animation view after each run, so it only shows while the favourite
                // animation is playing.
                override fun onAnimationEnd(animation: Animator) {
                    binding.loadingAnimation.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Wraps the player's throwable as its cause, so recorded reports carry this type.
     */
    private class PlaybackError(e: Throwable) : RuntimeException(e)
}
