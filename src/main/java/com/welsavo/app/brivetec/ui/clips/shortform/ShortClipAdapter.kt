/*
 * Shows a vertical feed of short clips, binding one pooled player to each visible card and
 * reporting how each clip is watched. The adapter keeps its bound holders in a map keyed by
 * adapter position and passes down the screen's listeners, stop reason and auto-play flag, so
 * screen-level calls such as stopPlayback or setFavorite can reach the holder at a given position.
 * Each holder attaches its player, position and scrub listeners when a player is bound, and builds
 * progress and page triggers only while it is the active card. A RepeatTracker turns playback
 * start and stop signals into ShortEvent.Started and ShortEvent.Stopped events. Each event carries
 * a ClipPlaybackSnapshot of position, duration, video size, rotation and speed.
 */
package com.welsavo.app.brivetec.ui.clips.shortform

import kotlin.ranges.LongRange
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.TimeBar
import com.welsavo.app.brivetec.R
import app.ui.binding.PlayerBinding
import episode.Animations
import factor.TriggerFactor
import app.image.load.ImageLoader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import media.Playable
import app.clips.playback.ClipPlaybackSnapshot
import app.clips.playback.RepeatTracker
import app.player2.PlayerWrapper
import dradelix.ValidViewTrigger
import dradelix.ViewCountTrigger
import app.player3.PlayerPool
import app.preload.MediaAdapter
import app.preload.MediaView2
import player.delegates.MediaDelegateList
import player.delegates.MediaDelegateList.ClipMediaDelegate
import app.player.skip.ProgressSecondsTrigger
import app.player.skip.ProgressTriggerAction
import app.tracking2.AnalyticsEvents
import app.trigger.CompositeTrigger
import app.trigger.Trigger
import app.trigger.TriggerDispatcher
import app.trigger.TriggerListener
import app.trigger.TriggerManager
import util.DimensionUtil
import java.util.Formatter
import java.util.Locale

/**
 * Screen-level callbacks and flags are stored here and handed to each holder on bind. stopReason
 * and autoPlay are passed as lambdas, so a holder reads their current value when an event fires,
 * not the value they had at bind time.
 */
@SuppressLint("UnsafeOptInUsageError")
class ShortClipAdapter(
    private val pool: PlayerPool,
    private val shortDataProvider: MediaDelegateList,
    private val volumeEnabled: () -> Boolean
) : MediaAdapter<ShortClipAdapter.ClipViewHolder>(shortDataProvider, pool) {

    /**
     * Each value matches one button wired in ClipViewHolder.bindClicks; the root view itself
     * toggles play and pause instead of sending an action.
     */
    enum class ClipAction {
        FAVORITE,
        SHARE,
        VOLUME,
        WATCH_ALL
    }

    private var onClick: ((ClipAction, ClipMediaDelegate) -> Unit)? = null
    private var onTrigger: ((String, ClipMediaDelegate) -> Unit)? = null
    private var onProgress: ((ClipMediaDelegate, Long, Long) -> Unit)? = null
    private var onShortEvent: ((ClipMediaDelegate, ShortEvent, ClipPlaybackSnapshot) -> Unit)? = null
    /**
     * When non-null, this string replaces the holder's own "pause" or "change clip" trigger name
     * whenever playback stops.
     */
    private var stopReason: String? = null
    private var autoPlay: Boolean = false
    /**
     * Only holders that have been bound appear here. An entry stays until the same holder is bound
     * to another position or another holder is bound to this one.
     */
    private val holders = LinkedHashMap<Int, ClipViewHolder>()

    /**
     * Returns without calling back when no holder is bound at the position, when that holder has
     * never had triggers enabled, or when the provider has no item there. A provider item that is
     * not a ClipMediaDelegate throws on the cast.
     */
    fun reportProgress(position: Int, callback: (ClipMediaDelegate, Long, Long) -> Unit) {
        val holder = holders[position] ?: return
        val progress = holder.currentProgress() ?: return
        shortDataProvider.get(position)?.let { item ->
            callback(item as ClipMediaDelegate, progress.first, progress.second)
        }
    }

    /**
     * Null when no holder is bound at the position or that holder has not yet seen a video format
     * with a positive width and height.
     */
    fun playbackInfoAt(position: Int): String? {
        return holders[position]?.playbackInfo()
    }

    /**
     * Marks only the holder at the given position as current and gives only that holder triggers;
     * all others have theirs torn down. Every holder also loses its play overlay and subtitles, so
     * a card scrolled away does not keep stale cues.
     */
    fun updateActiveHolder(position: Int) {
        holders.forEach { (itemPosition, holder) ->
            val isActive = itemPosition == position
            holder.setCurrent(isActive)
            holder.setTriggersEnabled(isActive)
            holder.setPlaybackVisible(false)
            holder.setCues(emptyList())
        }
    }

    override fun onBindMediaViewHolder(holder: ClipViewHolder, position: Int) {
        // Holders are keyed by adapter position. A recycled holder drops its old entry before it
        // takes the entry for its new position.
        holders.values.removeAll { it === holder }
        holders[position] = holder
        // The provider is expected to hold a ClipMediaDelegate at every bound position; anything
        // else throws here.
        val delegate = shortDataProvider.get(position) as ClipMediaDelegate
        holder.bindDelegate(delegate)
        holder.bindClicks(onClick, delegate)
        holder.setOnProgress(onProgress)
        holder.setOnEvent(onTrigger)
        // autoPlay is handed over as the holder's start-suppression check, so while it is true the
        // holder sends no Started event.
        holder.bindPlaybackCallbacks(onShortEvent, { stopReason }, { autoPlay })
        // Clears repeat, detach, resume position and video size state left over from the clip this
        // holder showed before.
        holder.resetVideoState()
        holder.showDramaName(delegate.dramaName)
        holder.showEpisodeName(delegate.episodeName)
        holder.setVolumeEnabled(volumeEnabled())
        holder.updateFavorite(delegate.state.isFavorite, animation = false)
        holder.showPoster(delegate.verticalPoster)
        // The overlay stays hidden until playbackCallback.onReady shows it for the current, paused
        // holder.
        holder.setPlaybackVisible(false)
    }

    /**
     * Every holder gets the same source type and the adapter's shared pool, so any holder can take
     * a player for any position.
     */
    override fun createMediaViewHolder(parent: ViewGroup, viewType: Int): ClipViewHolder {
        val binding = PlayerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ClipViewHolder(1, pool, binding)
    }

    /**
     * Only the favorite icon is refreshed, without animation, from the provider's current state.
     * Positions the provider no longer returns are skipped.
     */
    fun refreshPlaybackInfo() {
        holders.forEach { (position, holder) ->
            val delegate = (shortDataProvider.get(position) ?: return@forEach) as ClipMediaDelegate
            holder.updateFavorite(delegate.state.isFavorite, animation = false)
        }
    }

    /**
     * A holder whose playback failed keeps its time bar hidden whatever value is passed.
     */
    fun setTimeBarVisible(visible: Boolean) {
        holders.values.forEach { it.setTimeBarVisible(visible) }
    }

    fun setVolumeButtonEnabled(enabled: Boolean) {
        holders.values.forEach { it.setVolumeEnabled(enabled) }
    }

    /**
     * Animates only when favorite is true; turning it off just hides the animation view.
     */
    fun setFavorite(favorite: Boolean, position: Int) {
        holders[position]?.updateFavorite(favorite, animation = true)
    }

    fun setOnClick(listener: ((ClipAction, ClipMediaDelegate) -> Unit)?) {
        onClick = listener
    }

    fun setOnProgress(listener: ((ClipMediaDelegate, Long, Long) -> Unit)?) {
        onProgress = listener
    }

    fun setOnTrigger(listener: ((String, ClipMediaDelegate) -> Unit)?) {
        onTrigger = listener
    }

    internal fun setOnShortEvent(listener: ((ClipMediaDelegate, ShortEvent, ClipPlaybackSnapshot) -> Unit)?) {
        onShortEvent = listener
    }

    /**
     * Holders read this through the lambda passed in onBindMediaViewHolder, so a change applies to
     * already bound holders too.
     */
    fun setAutoPlay(value: Boolean) {
        autoPlay = value
    }

    /**
     * Seeks the holder's player back to the start, if it has one, and clears its saved resume
     * position.
     */
    fun stopPlayback(position: Int) {
        holders[position]?.stopPlayback()
    }

    fun setStopReason(value: String?) {
        stopReason = value
    }

    /**
     * The holder drops the trigger unless its player is in the ready state.
     */
    fun sendActionTrigger(position: Int, actionTrigger: String) {
        holders[position]?.sendActionTrigger(actionTrigger)
    }

    /**
     * One clip card. It owns the listeners it attaches to whichever pooled PlayerWrapper is bound
     * to it, and it owns the trigger objects and repeat state for the clip it shows. It keeps the
     * last known video size so analytics can read it after the player moves on.
     */
    @SuppressLint("CheckResult")
    class ClipViewHolder(
        sourceType: Int,
        pool: PlayerPool,
        val binding: PlayerBinding
    ) : MediaAdapter.BaseMediaViewHolder(sourceType, pool, binding.root) {

        private var delegate: ClipMediaDelegate? = null
        private var disposable: Disposable? = null
        private var onEvent: ((String, ClipMediaDelegate) -> Unit)? = null
        private var onProgress: ((ClipMediaDelegate, Long, Long) -> Unit)? = null
        private var onShortEvent: ((ClipMediaDelegate, ShortEvent, ClipPlaybackSnapshot) -> Unit)? = null
        /**
         * Set by the adapter; when it returns a string, that string is the stop trigger name
         * instead of "pause" or "change clip".
         */
        private var stopTriggerProvider: (() -> String?)? = null
        /**
         * When this returns true, notifyStarted returns before any Started event is built.
         */
        private var isStartSuppressed: (()-> Boolean)? = null
        /**
         * Recorded at DETACHED, then read and cleared by the next setSelected(true). A card that
         * was selected when it left the window keeps its position on reselection.
         */
        private var wasSelectedOnDetach = false
        /**
         * Size and rotation from the last format with positive dimensions; null and zero until one
         * is seen, and reset on every bind.
         */
        private var videoWidth: Int? = null
        private var videoHeight: Int? = null
        private var rotation = 0
        /**
         * Set when playback or media source loading fails and cleared on the first playback state,
         * so setTimeBarVisible cannot show the bar over an error.
         */
        private var timeBarHidden = false
        /**
         * True only for the holder picked by updateActiveHolder; onReady shows the play overlay
         * only for the current holder.
         */
        private var current = false
        /**
         * Updated only while playing and used as the start position when a media source is set, so
         * a rebound clip resumes where it last played.
         */
        private var lastPositionMs = 0L
        /**
         * These objects exist only after setTriggersEnabled(true) has run with a player bound.
         */
        private var triggerManager: TriggerManager? = null
        private var viewCountTrigger: ViewCountTrigger? = null
        private var progressTrigger: ProgressSecondsTrigger? = null
        private var secondsTrigger: CompositeTrigger<Long>? = null
        private var validView: ValidViewTrigger? = null
        private var triggerListener: ProgressTriggerListener? = null
        private var pageTrigger: CompositeTrigger<LongRange>? = null
        /**
         * The builder and formatter are shared by every time string this holder formats, so each
         * tick or scrub step reuses them.
         */
        private val timeBuilder = StringBuilder()
        private val formatter = Formatter(timeBuilder, Locale.getDefault())
        private val repeatTracker = RepeatTracker()
        private val playerListener = object : Player.Listener {

            override fun onCues(cueGroup: CueGroup) {
                setCues(cueGroup.cues)
            }

            // The "error" trigger goes out first, so a tracked session closes with that reason
            // before the card switches to error mode.
            override fun onPlayerError(error: PlaybackException) {
                notifyActionTriggered("error")
                timeBarHidden = true
                showError(error.errorCode)
                setErrorMode(true)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                if (videoSize.width != 0 && videoSize.height != 0) {
                    // Example: 1080x1920 with square pixels gives 0.5625, and a rotation of 90
                    // inverts it to about 1.78.
                    val aspectRatio = if (videoSize.height == 0 || videoSize.width == 0) {
                        1.0f
                    } else {
                        (videoSize.width * videoSize.pixelWidthHeightRatio) / videoSize.height
                    }
                    // A frame rotated sideways needs the inverted ratio.
                    val verticalRotation = videoSize.unappliedRotationDegrees == 0 || videoSize.unappliedRotationDegrees == 180
                    binding.videoFrame.setAspectRatio(if (verticalRotation) aspectRatio else 1.0f / aspectRatio)
                }
            }

            // Only pauses are reported here. The trigger name comes from the adapter's stop reason
            // first, then from whether this card is selected.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                if (playWhenReady) {
                    return
                }
                val actionTrigger = stopTriggerProvider?.invoke() ?: if (isSelected()) "pause" else "change clip"
                notifyActionTriggered(actionTrigger)
            }

            // A start counts only for the selected card, so a preloaded neighbour that starts
            // playing sends no Started event.
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying && isSelected()) {
                    notifyStarted()
                }
            }
        }
        /**
         * On each position tick, the time bar shows position, buffer and duration, and menuText
         * shows the total duration.
         */
        private val positionListener = PlayerWrapper.PositionListener { position, bufferedPosition, duration, _, _, _ ->
            if (isPlaying()) {
                lastPositionMs = position
            }
            binding.shortTimeBar.setPosition(position)
            binding.shortTimeBar.setBufferedPosition(bufferedPosition)
            binding.shortTimeBar.setDuration(duration)
            binding.menuText.text = Util.getStringForTime(timeBuilder, formatter, duration)
        }
        private val playbackCallback = object : PlayerWrapper.PlaybackCallback {
            override fun onBuffering(playable: Playable) = Unit

            override fun onReasonChanged(playable: Playable, reasonMask: Int) = Unit

            // The first playback state clears any earlier error and hides the poster so the video
            // surface shows through.
            override fun onFirstPlaybackState(playable: Playable) {
                timeBarHidden = false
                setErrorMode(false)
                setPosterVisible(false)
            }

            // The play overlay appears only on the current card while it is not playing; other
            // cards always hide it.
            override fun onReady(playable: Playable) {
                if (current) {
                    setPlaybackVisible(!isPlaying())
                } else {
                    setPlaybackVisible(false)
                }
            }

            // Closes the session as "video ended", reports final progress, and resets the repeat
            // tracker as an auto repeat only if a session was completed. It then seeks to the
            // start.
            override fun onEnded(playable: Playable) {
                delegate?.also { clipDelegate ->
                    val resetRepeat = notifyActionTriggered("video ended")
                    currentProgress()?.let { progress ->
                        onProgress?.invoke(clipDelegate, progress.first, progress.second)
                    }
                    if (resetRepeat) {
                        repeatTracker.reset(isAutoRepeat = true)
                    }
                    stopPlayback()
                }
            }

            override fun onLoadStarted(playable: Playable) = Unit
        }
        /**
         * While scrubbing, the time bar is doubled in height and the top layout with the scrub
         * time replaces the controls; releasing restores both.
         */
        private val timeBarListener = object : TimeBar.OnScrubListener {

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                binding.backText.text = Util.getStringForTime(timeBuilder, formatter, position)
            }

            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                binding.shortTimeBar.scaleY = 2f
                Animations.hide(binding.controlsLayout)
                Animations.show(binding.topLayout)
            }

            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                binding.shortTimeBar.scaleY = 1f
                Animations.show(binding.controlsLayout)
                Animations.hide(binding.topLayout)
                // A canceled scrub leaves the position untouched; otherwise the bound player must
                // be a PlayerWrapper or the cast throws.
                if (!canceled) {
                    (player?.player as PlayerWrapper).seekTo(position)
                }
            }
        }

        /**
         * Subtitles sit above the bottom edge using fixed padding in place of a fractional offset.
         * The caption style gives them a black edge and no custom typeface.
         */
        init {
            binding.subtitleView.setBottomPaddingFraction(0f)
            binding.subtitleView.setPaddingRelative(
                DimensionUtil.dp(36f),
                0,
                DimensionUtil.dp(36f),
                DimensionUtil.dp(18f)
            )
            binding.subtitleView.setStyle(CaptionStyleCompat(-1, 0, 0, 1, Color.BLACK, null))
        }

        /**
         * Pair of elapsed and duration from the progress trigger; null until triggers have been
         * enabled once on this holder.
         */
        fun currentProgress(): Pair<Long, Long>? {
            return progressTrigger?.getElapsedAndDuration()
        }

        /**
         * Returns the orientation ("horizontal" or "vertical") of the last usable video format.
         * Before any format is known, this is null.
         */
        fun playbackInfo(): String? {
            (player?.player as? PlayerWrapper)?.let { wrapper ->
                updateVideoSize(wrapper)
            }
            // When a player is bound, the cached size is refreshed from its current format first;
            // otherwise the values from the last usable format are used.
            return AnalyticsEvents.getOrientation(videoWidth, videoHeight, rotation)
        }

        /**
         * Called on every bind so a recycled holder starts the new clip from zero with no
         * carried-over repeat count or size.
         */
        fun resetVideoState() {
            repeatTracker.reset()
            wasSelectedOnDetach = false
            lastPositionMs = 0L
            videoWidth = null
            videoHeight = null
            rotation = 0
        }

        fun bindDelegate(delegate: ClipMediaDelegate) {
            this.delegate = delegate
        }

        fun showDramaName(dramaName: String) {
            binding.titleText.text = dramaName
        }

        fun setOnEvent(onEvent: ((String, ClipMediaDelegate) -> Unit)?) {
            this.onEvent = onEvent
        }

        fun showEpisodeName(episodeName: String) {
            binding.subtitleText.text = episodeName
        }

        /**
         * The message is formatted from a string resource with the numeric playback error code.
         */
        fun showError(errorCode: Int) {
            binding.timeText.text = binding.timeText.context.getString(R.string.shortclip_video_playback_error, errorCode)
        }

        /**
         * Error mode hides every action button and the time bar and shows the poster and error
         * root in their place; the time bar background is left to setTimeBarVisible.
         */
        fun setErrorMode(errorMode: Boolean) {
            binding.shortFavorite.visibility = if (errorMode) View.GONE else View.VISIBLE
            binding.shortShare.visibility = if (errorMode) View.GONE else View.VISIBLE
            binding.shortVolume.visibility = if (errorMode) View.GONE else View.VISIBLE
            binding.shortWatchAllBg.visibility = if (errorMode) View.GONE else View.VISIBLE
            binding.shortWatchAllTitle.visibility = if (errorMode) View.GONE else View.VISIBLE
            binding.shortWatchAllArrow.visibility = if (errorMode) View.GONE else View.VISIBLE
            binding.shortTimeBar.visibility = if (errorMode) View.GONE else View.VISIBLE
            binding.shortPoster.visibility = if (errorMode) View.VISIBLE else View.GONE
            binding.shortErrorRoot.visibility = if (errorMode) View.VISIBLE else View.GONE
        }

        /**
         * A null favorite is treated as not favorite. The like animation plays only when turning
         * on with animation requested, and the off state always hides the animation view.
         */
        fun updateFavorite(favorite: Boolean?, animation: Boolean) {
            val drawableRes = if (favorite == true) {
                setFavoriteLabel(ContextCompat.getString(itemView.context, R.string.shortclip_favorite_on_label))
                if (animation) {
                    binding.shortFavoriteAnimation.visibility = View.VISIBLE
                    binding.shortFavoriteAnimation.playAnimation()
                }
                R.drawable.ic_button_like_on
            } else {
                setFavoriteLabel(ContextCompat.getString(itemView.context, R.string.shortclip_favorite_off_label))
                binding.shortFavoriteAnimation.visibility = View.GONE
                R.drawable.ic_button_like_off
            }
            binding.shortFavorite.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawableRes, 0, 0)
        }

        override fun setSelected(selected: Boolean) {
            // Newly selected clips restart from the beginning unless they were selected when detached.
            if (selected && !isSelected()) {
                if (!wasSelectedOnDetach) {
                    repeatTracker.reset()
                    stopPlayback()
                }
                // The flag is used once: a later deselect and reselect without another detach
                // restarts the clip.
                wasSelectedOnDetach = false
            }
            super.setSelected(selected)
        }

        fun setCurrent(current: Boolean) {
            this.current = current
        }

        /**
         * The buttons send the delegate captured here, so the holder must be rebound to report a
         * different clip.
         */
        fun bindClicks(onClick: ((ClipAction, ClipMediaDelegate) -> Unit)?, delegate: ClipMediaDelegate) {
            binding.root.setOnClickListener {
                if (!isPlaying()) {
                    play()
                } else {
                    pause()
                }
            }
            binding.shortFavorite.setOnClickListener { onClick?.invoke(ClipAction.FAVORITE, delegate) }
            binding.shortShare.setOnClickListener { onClick?.invoke(ClipAction.SHARE, delegate) }
            binding.shortVolume.setOnClickListener { onClick?.invoke(ClipAction.VOLUME, delegate) }
            binding.shortWatchAllBg.setOnClickListener { onClick?.invoke(ClipAction.WATCH_ALL, delegate) }
        }

        /**
         * Listeners are removed before they are added again, so binding the same wrapper twice
         * leaves one copy of each. The repeat tracker starts from the wrapper's tracked position.
         * Any pending source load is disposed before a new one starts. Always returns false.
         */
        override fun bindPlayer(pendingPlay: Boolean, mediaDelegate: MediaAdapter.MediaItem?, handle: PlayerPool.PlayerHandle): Boolean {
            (handle.player as? PlayerWrapper)?.let { wrapper ->
                wrapper.removeListener(playerListener)
                wrapper.removePositionListener(positionListener)
                wrapper.removeCallback(playbackCallback)
                binding.shortTimeBar.removeListener(timeBarListener)
                wrapper.attachSurfaceView(binding.surfaceView)
                repeatTracker.setAccumulatedMs(wrapper.positionTracker.position)
                wrapper.addPositionListener(positionListener)
                wrapper.addListener(playerListener)
                wrapper.addCallback(playbackCallback)
                binding.shortTimeBar.addListener(timeBarListener)
                disposable?.dispose()
                // With no media item, the listeners and surface are attached but no source is set.
                mediaDelegate?.let {
                    if (it.isPlayable()) {
                        playable(pendingPlay, it.getMediaSource(), wrapper)
                    } else {
                        // The media source is built off the main thread.
                        disposable = Single.fromCallable { it.getMediaSource() }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ mediaSource ->
                                playable(pendingPlay, mediaSource, wrapper)
                            }, { throwable ->
                                throwable.printStackTrace()
                                // A failed source load uses the same error display as a playback
                                // error, with the unspecified code when the failure carries no
                                // playback error code.
                                timeBarHidden = true
                                showError((throwable as? PlaybackException)?.errorCode ?: PlaybackException.ERROR_CODE_UNSPECIFIED)
                                setErrorMode(true)
                            })
                    }
                }
            }
            return false
        }

        /**
         * The source starts at lastPositionMs, so a rebound clip resumes where it last played.
         * Playback begins only when pendingPlay is true; otherwise the player is only prepared.
         */
        private fun playable(pendingPlay: Boolean, mediaSource: MediaSource, wrapper: PlayerWrapper) {
            wrapper.apply {
                setMediaSource(mediaSource, lastPositionMs)
                prepare()
                if (pendingPlay) {
                    play()
                }
            }
        }

        /**
         * Disposes any pending source load, so a late result cannot set a source on a player this
         * holder no longer owns, then detaches all listeners.
         */
        override fun clearPlayerView() {
            disposable?.dispose()
            if (player != null) {
                (player?.player as PlayerWrapper).apply {
                    removeListener(playerListener)
                    removePositionListener(positionListener)
                    removeCallback(playbackCallback)
                    binding.shortTimeBar.removeListener(timeBarListener)
                }
            }
        }

        /**
         * The selected state is saved before the base class handles the detach.
         */
        override fun perform(mediaViewAction: MediaView2.MediaViewAction) {
            if (MediaView2.MediaViewAction.DETACHED == mediaViewAction) {
                wasSelectedOnDetach = isSelected()
            }
            super.perform(mediaViewAction)
        }

        fun setOnProgress(onProgress: ((ClipMediaDelegate, Long, Long) -> Unit)?) {
            this.onProgress = onProgress
        }

        /**
         * The providers are stored, not called, so the adapter's current stop reason and auto-play
         * flag are read when each event fires.
         */
        internal fun bindPlaybackCallbacks(
            onShortEvent: ((ClipMediaDelegate, ShortEvent, ClipPlaybackSnapshot) -> Unit)?,
            stopTriggerProvider: () -> String?,
            isStartSuppressed: (()-> Boolean)
        ) {
            this.onShortEvent = onShortEvent
            this.stopTriggerProvider = stopTriggerProvider
            this.isStartSuppressed = isStartSuppressed
        }

        fun setPlaybackVisible(visible: Boolean) {
            binding.shortPlayback.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * The poster is shown at once and hidden again by onFirstPlaybackState once video plays.
         */
        fun showPoster(postUrl: String) {
            setPosterVisible(true)
            ImageLoader.with(itemView.context)
                .load(postUrl)
                .fitCenter()
                .into(binding.shortPoster)
        }

        fun setPosterVisible(visible: Boolean) {
            binding.shortPoster.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Without a bound player nothing changes, including lastPositionMs.
         */
        fun stopPlayback() {
            player?.player?.let {
                lastPositionMs = 0L
                (it as PlayerWrapper).seekTo(0L)
            }
        }

        fun setCues(cues: List<Cue>) {
            binding.subtitleView.setCues(cues)
        }

        /**
         * With timeBarHidden set, both the bar and its background stay gone whatever visible says.
         */
        fun setTimeBarVisible(visible: Boolean) {
            if (timeBarHidden) {
                binding.shortTimeBar.visibility = View.GONE
                binding.shortTimeBarBg.visibility = View.GONE
            } else {
                binding.shortTimeBar.visibility = if (visible) View.VISIBLE else View.GONE
                binding.shortTimeBarBg.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }

        /**
         * Enabling does nothing without a player, or when a manager already exists. Otherwise it
         * resets the wrapper's position tracker and the repeat tracker's accumulated time to zero,
         * so counts start fresh for this activation. Disabling disables and removes both
         * composites and drops the manager. It keeps the trigger objects, so currentProgress still
         * returns the last values.
         */
        fun setTriggersEnabled(enabled: Boolean) {
            if (enabled) {
                val playerWrapper = (player?.player ?: return) as PlayerWrapper
                if (triggerManager != null) {
                    return
                }
                playerWrapper.resetPositionTracker()
                repeatTracker.setAccumulatedMs(0L)
                viewCountTrigger =  ViewCountTrigger()
                progressTrigger = ProgressSecondsTrigger()
                secondsTrigger = CompositeTrigger<Long>(viewCountTrigger, progressTrigger)
                secondsTrigger!!.setEnabled(true)
                validView = ValidViewTrigger()
                triggerListener = ProgressTriggerListener()
                pageTrigger = CompositeTrigger<LongRange>(validView, triggerListener)
                pageTrigger!!.setEnabled(true)
                triggerManager = TriggerManager(playerWrapper).also { manager ->
                    manager.addTrigger((secondsTrigger))
                    manager.addTrigger((pageTrigger))
                }
            } else {
                secondsTrigger?.setEnabled(false)
                pageTrigger?.setEnabled(false)
                triggerManager?.let { manager ->
                    secondsTrigger?.let { trigger ->
                        manager.removeTrigger(trigger)
                    }
                    pageTrigger?.let { trigger ->
                        manager.removeTrigger(trigger)
                    }
                    manager.clearTriggers()
                }
                triggerManager = null
            }
        }

        /**
         * Only the icon changes; muting itself is left to the VOLUME click handler.
         */
        fun setVolumeEnabled(enabled: Boolean) {
            val drawableRes = if (enabled) {
                R.drawable.ic_button_sound_on
            } else {
                R.drawable.ic_button_sound_off
            }
            binding.shortVolume.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawableRes, 0, 0)
        }

        /**
         * Triggers sent while buffering, idle or ended are dropped rather than queued.
         */
        fun sendActionTrigger(actionTrigger: String) {
            (player?.player as? PlayerWrapper)?.let {
                if (it.playbackState == Player.STATE_READY) {
                    notifyActionTriggered(actionTrigger)
                }
            }
        }

        private fun setFavoriteLabel(text: String) {
            binding.shortFavorite.text = text
        }

        /**
         * Sends Started only when not suppressed, a PlayerWrapper and delegate are bound, and the
         * repeat tracker accepts the current tracked position as the start of a new session.
         */
        private fun notifyStarted() {
            if(isStartSuppressed?.invoke() == true) return;
            (player?.player as? PlayerWrapper)?.let {
                delegate?:return
                if (repeatTracker.beginRepeat(it.positionTracker.position)) {
                    onShortEvent?.invoke(delegate!!, ShortEvent.Started(repeatTracker.repeatReason), captureSnapshot(it))
                }
            }
        }

        /**
         * The video size is refreshed first, so the snapshot uses the newest format or falls back
         * to the cached size when no usable format is present.
         */
        private fun captureSnapshot(wrapper: PlayerWrapper) = let {
            updateVideoSize(wrapper)
            ClipPlaybackSnapshot(
                positionMs = wrapper.currentPosition,
                durationMs = wrapper.duration,
                videoWidth = videoWidth,
                videoHeight = videoHeight,
                rotationDegrees = rotation,
                playingSpeed = wrapper.speed,
            )
        }

        /**
         * A format with a zero or negative side is ignored and the previous values stay: a 0x0
         * format after 1080x1920 leaves 1080x1920 in place.
         */
        private fun updateVideoSize(wrapper: PlayerWrapper) {
            wrapper.videoFormat?.takeIf { it.width > 0 && it.height > 0 }?.let {
                videoWidth = it.width
                videoHeight = it.height
                rotation = it.rotationDegrees
            }
        }

        // Returns true when the action completed a tracked play session.
        private fun notifyActionTriggered(actionTrigger: String): Boolean {
            val playerWrapper = (player?.player as? PlayerWrapper) ?: return false
            val delegate = delegate ?: return false
            // The tracker gets the wrapper's accumulated position; a null result means no tracked
            // session closed, so no Stopped event is sent.
            val completion = repeatTracker.onActionTriggered(
                actionTrigger = actionTrigger,
                accumulateMs = playerWrapper.positionTracker.position
            )
            if (completion != null) {
                onShortEvent?.invoke(
                    delegate,
                    ShortEvent.Stopped(actionTrigger, completion),
                    captureSnapshot(playerWrapper)
                )
                return true
            }
            return false
        }

        /**
         * Forwards each trigger index from the page composite to the adapter's trigger callback as
         * a decimal string.
         */
        private inner class ProgressTriggerListener : ProgressTriggerAction() {

            override fun onTriggerIndex(
                trigger: TriggerDispatcher<TriggerFactor, LongRange, out Trigger<TriggerFactor, LongRange>, out TriggerListener<TriggerFactor, LongRange>>,
                triggerInfo: TriggerFactor,
                filterRuleUnit: LongRange,
                triggerIndex: Long
            ) {
                // Dropped when no delegate is bound.
                onEvent?.invoke(triggerIndex.toString(), delegate?: return)
            }

            /**
             * Per-second counts are not forwarded; progress is read from progressTrigger instead.
             */
            override fun onAccumulatedSecond(secondCount: Long, duration: Long) = Unit
        }
    }
}
