/*
 * Builds the player's bottom control bar on a view binding that can be inflated again for portrait
 * or landscape, and turns time-bar scrubbing and button clicks into events on the shared EventBus.
 * Callers push playback data in through the setters and switch modes through setLandscapeLayout,
 * setPortraitLayout, enterLiveMode, exitLiveMode and setLocked. Every view access goes through the
 * binding field, which switchOrientation replaces, so listeners are attached again after each swap
 * and view state set on the old views is not copied over. While scrubbing, the time bar reports an
 * x position that moves the preview card, and loadThumbnail crops the matching tile out of a
 * larger image with CropBitmapTransformation.
 */
package app.player.footer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.media3.ui.TimeBar
import com.welsavo.app.brivetec.tracker.MobileEventReceiver
import com.welsavo.player.widget.DefaultTimeBar
import app.ui.binding.PlayerControlsBinding
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.image.load.ImageLoader
import app.player.controls.PlayerOverlayLayout
import app.player.event2.PlayerState2
import kotlin.ranges.LongRange
import newsstate.ViewState
import app.support.isNotNullOrEmpty
import com.bumptech.glide.request.target.CustomTarget
import app.event2.MilliRangeC
import com.bumptech.glide.request.transition.Transition
import util.DimensionUtil

class PlayerFooterView @JvmOverloads constructor(
    container: ViewGroup,
    private val eventBus: EventBus,
) : ViewTransition<ViewState>(container) {
    /**
     * Starts as LANDSCAPE, so the first inflate uses a landscape configuration whatever the device
     * is in, and a first setLandscapeLayout call does not inflate again.
     */
    private var orientation = PlayerOverlayLayout.Orientation.LANDSCAPE

    private var binding = inflateBinding(container, orientation)
    /**
     * Read once at construction and not updated when switchOrientation replaces binding.
     */
    val rootId = binding.root.id

    private var thumbnails = ThumbnailPreviewer.Thumbnails()
    private var thumbnailEnabled = false
    /**
     * -1 is never a multiple of 1000, so the first loadThumbnail call always gets past the bucket
     * check.
     */
    private var lastThumbnailBucket = -1

    /** Set via [setLocked]. While true, [exitLiveMode] leaves the footer untouched. */
    private var locked = false

    init {
        container.addView(binding.root)
        bindListeners()
    }

    /**
     * Removes the old root, inflates a new one and puts it back at the same child index, so its
     * order among siblings is kept. Texts, visibility, alpha and time-bar data set on the old
     * views are not carried over, so callers must set them again.
     */
    private fun switchOrientation(target: PlayerOverlayLayout.Orientation) {
        if (target == orientation) return
        orientation = target

        // Falls back to container when the root has been detached; indexOfChild then returns -1
        // and the new root is appended.
        val parent = (binding.root.parent as? ViewGroup) ?: container
        val index = parent.indexOfChild(binding.root)
        parent.removeView(binding.root)

        binding = inflateBinding(parent, target)
        if (index >= 0) {
            parent.addView(binding.root, index)
        } else {
            parent.addView(binding.root)
        }

        // The new views have no listeners yet, so without this the scrubber and buttons would be
        // dead after a switch.
        bindListeners()
    }

    private fun bindListeners() {
        binding.timeBar.isEnabled = true

        // One object serves both interfaces. startPosition is kept from onScrubStart, so
        // onScrubStop can post the range from where the drag began to where it ended.
        val listener = object : TimeBar.OnScrubListener, DefaultTimeBar.OnScrubUpdateListener {
            var startPosition = 0L

            @SuppressLint("UnsafeOptInUsageError")
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                startPosition = position
                setThumbnailVisible(true)
            }

            @SuppressLint("UnsafeOptInUsageError")
            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                // Moves emit seekTo = false; only a stop that was not canceled emits seekTo =
                // true.
                eventBus.emit(PlayerState2::class.java, PlayerState2.SeekValueState(position, seekTo = false))
            }

            @SuppressLint("UnsafeOptInUsageError")
            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                // This runs whether or not the scrub was canceled, so TouchFinishedState is always
                // emitted, while a canceled scrub posts no range and no seek value.
                setOnScroll(false)
                eventBus.emit(PlayerState2::class.java, PlayerState2.TouchFinishedState(PlayerState2.SeekState(0f), mainControllerShow = true))
                if (!canceled) {
                    MobileEventReceiver.instance().post(MilliRangeC(startPosition, position))
                    eventBus.emit(PlayerState2::class.java, PlayerState2.SeekValueState(position, seekTo = true, displaySeekButton = true))
                }
            }

            @SuppressLint("UnsafeOptInUsageError")
            override fun onScrubPreview(timeBar: TimeBar, position: Long) {
                setOnScroll(true)
                eventBus.emit(PlayerState2::class.java, PlayerState2.TouchStartedState(PlayerState2.SeekState(0f), mainControllerShow = true))
            }
        }

        binding.timeBar.addListener(listener)
        // Hands the scrubber's x to updateThumbnailPosition, which centres the preview card on it.
        binding.timeBar.setScrubberBarUpdateListener { updateThumbnailPosition(it) }

        binding.label6.setOnClickListener { onPlayNextClick(it) }
        binding.label4.setOnClickListener { onResolutionClick(it) }
        binding.label2.setOnClickListener { onSpeedClick(it) }
        binding.label1.setOnClickListener { onEpisodeClick(it) }
        binding.label3.setOnClickListener { onSubtitleClick(it) }
    }

    private fun inflateBinding(
        parent: ViewGroup,
        target: PlayerOverlayLayout.Orientation
    ): PlayerControlsBinding {
        // Copies the current configuration and overrides only its orientation. Inflating through a
        // configuration context makes resource qualifiers resolve for the target orientation, not
        // the device's.
        val baseConfig = parent.context.resources.configuration
        val config = Configuration(baseConfig).apply {
            orientation = when (target) {
                PlayerOverlayLayout.Orientation.PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
                else -> Configuration.ORIENTATION_LANDSCAPE
            }
        }
        val configuredContext = parent.context.createConfigurationContext(config)
        val inflater = LayoutInflater.from(configuredContext)
        // attachToParent is false; callers add the root themselves, at a chosen index.
        return PlayerControlsBinding.inflate(inflater, parent, false)
    }

    fun setPosition(position: Long) {
        binding.timeBar.setPosition(position)
    }

    /**
     * The animation flag is not read; the fade-and-slide always runs, deferred through the root's
     * post.
     */
    override fun hide(animation: Boolean) {
        binding.root.post { animateHide(this) }
    }

    fun setElapsedText(text: String) {
        // label5 is nullable on the binding, so this write and the visibility writes below do
        // nothing when it is null.
        binding.label5?.text = text
    }

    fun setRemainingText(text: String) {
        binding.subtitle.text = text
    }

    fun setSpeedText(text: String) {
        binding.label2.text = text
    }

    fun updateProgress(position: Long, bufferedPosition: Long, duration: Long) {
        binding.timeBar.setPosition(position)
        binding.timeBar.setBufferedPosition(bufferedPosition)
        binding.timeBar.setDuration(duration)
    }

    /**
     * A null or empty list turns segment mode off.
     */
    fun setSegments(segments: List<LongRange>?) {
        binding.timeBar.setSegments(segments)
        binding.timeBar.setSegmentMode(segments.isNotNullOrEmpty())
    }

    fun setText(text: String) {
        binding.label4.text = text
    }

    /**
     * Only alpha changes, so a row faded to 0 still takes touches; setOptionContainerHidden
     * changes visibility instead.
     */
    fun animateOptionContainer(show: Boolean) {
        binding.controlsRow.apply {
            if (show) animate().alpha(1f).setDuration(300).start()
            else animate().alpha(0f).setDuration(300).start()
        }
    }

    fun setOptionContainerHidden(invisible: Boolean) {
        binding.controlsRow.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Fades only, with no slide. Visibility becomes VISIBLE as the fade starts, while hideRoot
     * sets GONE only once its fade has ended.
     */
    fun showRoot() {
        binding.root.animate().alpha(1f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding.root.visibility = View.VISIBLE
                }
            }).start()
    }

    fun hideRoot() {
        binding.root.animate().alpha(0f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.root.visibility = View.GONE
                }
            }).start()
    }

    fun show() {
        // Starts the root one full height below its place, so animateShow slides it up to 0;
        // before layout the height is 0 and there is no offset.
        binding.root.translationY = binding.root.height.toFloat()
        binding.root.post {
            animateShow(this)
        }
    }

    fun setPlayNextVisible(isShow: Boolean) {
        binding.label6.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setResolutionVisible(isShow: Boolean) {
        binding.label4.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The label stays visible when not clickable and is drawn at half alpha.
     */
    fun setResolutionClickable(clickable: Boolean) {
        binding.label4.isClickable = clickable
        binding.label4.alpha = if (clickable) 1f else 0.5f
    }

    fun setEpisodeClickable(clickable: Boolean) {
        binding.label1.isClickable = clickable
        binding.label1.alpha = if (clickable) 1f else 0.5f
    }

    fun setSpeedClickable(clickable: Boolean) {
        binding.label2.isClickable = clickable
        binding.label2.alpha = if (clickable) 1f else 0.5f
    }

    /** Show or hide the 字幕設定 button. */
    fun setSubtitleSettingsVisible(visible: Boolean) {
        binding.label3.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBreakpoints(breakpoints: Set<Long>, usedBreakpoints: Set<Long>) {
        binding.timeBar.setBreakpoints(breakpoints, usedBreakpoints)
    }

    /**
     * Lock the footer: turns off the thumbnail preview and hides the resolution,
     * episode and subtitle-settings buttons.
     */
    fun setLocked(locked: Boolean) {
        this.locked = locked
        // Passing false only clears the flag; the hidden buttons and thumbnailEnabled stay as they
        // are until set again.
        if (locked) {
            thumbnailEnabled = false
            binding.label4.visibility = View.GONE
            binding.label1.visibility = View.GONE
            binding.label3.visibility = View.GONE
        }
    }

    fun setOnScroll(isOnScroll: Boolean) {
        binding.timeBar.setOnScroll(isOnScroll)
    }

    fun setTitleText(text: String) {
        binding.title.text = text
    }

    fun setThumbnails(thumbnails: ThumbnailPreviewer.Thumbnails) {
        this.thumbnails = thumbnails
    }

    /**
     * Does nothing while thumbnailEnabled is false or the list is null or empty. A hide request is
     * ignored too, so a card already shown stays visible if thumbnails are disabled before this is
     * called with false.
     */
    fun setThumbnailVisible(visible: Boolean) {
        thumbnails.list?.let {
            if (thumbnailEnabled && it.isNotEmpty()) {
                binding.card.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    fun loadThumbnail(position: Int) {
        // Rounds down to a multiple of 1000, for example 12345 gives 12000. Positions 12000 to
        // 12999 fall in one bucket and load once, and 13000 starts a new load.
        val result = position / 1000 * 1000
        if (lastThumbnailBucket != result) {
            // The bucket is stored before the search, so if no tile matches, nothing is retried
            // until the position moves into another bucket.
            lastThumbnailBucket = result
            // The outer lambda parameter shadows the thumbnails field; the inner it is a single
            // tile with start, end and crop rectangle.
            thumbnails.list?.forEach { thumbnails ->
                thumbnails.thumbnails.forEach {
                    // start is inclusive and end exclusive; the first matching tile wins, and
                    // return leaves the whole method.
                    if (position >= it.start && position < it.end) {
                        // When bitmap is null or its get() returns null, the image is fetched from
                        // link; otherwise the bitmap already held is used.
                        if (thumbnails.bitmap?.get() == null) {
                            ImageLoader.with(binding.icon.context)
                                .asBitmap()
                                .load(thumbnails.link)
                                .placeholder(binding.icon.drawable)
                                .transform(CropBitmapTransformation(it.x, it.y, it.width, it.height))
                                .into(thumbnailTarget)
                            return
                        }
                        // override(100, 100) sets the size Glide passes as outWidth and outHeight,
                        // which CropBitmapTransformation does not read.
                        ImageLoader.with(binding.icon.context)
                            .asBitmap()
                            .load(thumbnails.bitmap?.get())
                            .placeholder(binding.icon.drawable)
                            .override(100, 100)
                            .transform(CropBitmapTransformation(it.x, it.y, it.width, it.height))
                            .into(thumbnailTarget)
                        return
                    }
                }
            }
        }
    }

    fun setThumbnailEnabled(enabled: Boolean) {
        thumbnailEnabled = enabled
    }

    /**
     * Width and height are written to the layout params before the clone, so the ConstraintSet
     * captures them and applyTo keeps them.
     */
    fun adjustThumbnailLayout() {
        (binding.card.layoutParams).width = DimensionUtil.dp(190f)
        (binding.card.layoutParams).height = DimensionUtil.dp(145f)

        ConstraintSet().also {
            it.clone(binding.container)
            it.setMargin(binding.card.id, ConstraintSet.BOTTOM, DimensionUtil.dp(16f))
            // Set in the constraint set, so applyTo on the container below lays it out again with
            // the new height.
            it.constrainHeight(binding.title.id, DimensionUtil.dp(36f))
            it.setMargin(binding.controlsRow.id, ConstraintSet.BOTTOM, DimensionUtil.dp(32f))
            it.applyTo(binding.container)
        }
    }

    /**
     * 橫式 layout：兩端錨點 margin 60dp，timebar 不留左右 padding。
     */
    fun setLandscapeLayout() {
        // switchOrientation may replace binding, so the ConstraintSet has to be cloned after it,
        // from the new container.
        switchOrientation(PlayerOverlayLayout.Orientation.LANDSCAPE)
        ConstraintSet().also {
            it.clone(binding.container)
            it.setMargin(binding.spacer2.id, ConstraintSet.START, DimensionUtil.dp(60f))
            it.setMargin(binding.spacer.id, ConstraintSet.END, DimensionUtil.dp(60f))
            // Padding is set on the view directly, not through the ConstraintSet.
            binding.timeBar.setPadding(DimensionUtil.dp(0f), 0, DimensionUtil.dp(0f), 0)
            it.applyTo(binding.container)
        }
    }

    /**
     * 直式 layout：兩端錨點 margin 20dp，timebar 左右 padding 20dp。
     */
    fun setPortraitLayout() {
        switchOrientation(PlayerOverlayLayout.Orientation.PORTRAIT)
        ConstraintSet().also {
            it.clone(binding.container)
            it.setMargin(binding.spacer2.id, ConstraintSet.START, DimensionUtil.dp(20f))
            it.setMargin(binding.spacer.id, ConstraintSet.END, DimensionUtil.dp(20f))
            binding.timeBar.setPadding(DimensionUtil.dp(20f), 0, DimensionUtil.dp(20f), 0)
            it.applyTo(binding.container)
        }
    }

    /**
     * 進入直播模式：
     *  1) 關閉縮圖預覽
     *  2) timeBar 切換為 live 模式
     *  3) 速度、字幕設定、下一集 GONE
     *  4) 隱藏兩個時間文字
     */
    fun enterLiveMode() {
        // The locked flag is not checked here. label4 and label1 are left as they are.
        thumbnailEnabled = false
        binding.timeBar.setLiveMode(true)
        binding.label2.visibility = View.GONE
        binding.label3.visibility = View.GONE
        binding.label6.visibility = View.GONE
        binding.label5?.visibility = View.INVISIBLE
        binding.subtitle.visibility = View.INVISIBLE
    }

    /**
     * 離開直播模式（VOD），鎖定中不處理：
     *  1) timeBar 退出 live 模式
     *  2) 速度、時間文字、字幕設定 復原顯示
     *  3) 下一集只在橫式顯示
     */
    fun exitLiveMode() {
        if (locked) return
        binding.timeBar.setLiveMode(false)
        binding.label2.visibility = View.VISIBLE
        binding.label5?.visibility = View.VISIBLE
        binding.subtitle.visibility = View.VISIBLE
        // Uses the orientation field last set by switchOrientation, not the device configuration.
        // thumbnailEnabled is not restored here, and label3 is shown even if
        // setSubtitleSettingsVisible(false) was called before.
        val isLandscape = orientation == PlayerOverlayLayout.Orientation.LANDSCAPE
        binding.label6.visibility = if (isLandscape) View.VISIBLE else View.GONE
        binding.label3.visibility = View.VISIBLE
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun updateThumbnailPosition(x: Float) {
        binding.card.apply {
            // x is relative to the time bar, so the card's left edge is the bar's left plus x
            // minus half the card's width. For example, left 40, x 200 and width 190 give 145. The
            // result is not clamped, so the card can extend past the screen edges.
            setX(binding.timeBar.left + x - width / 2f)
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun onPlayNextClick(view: View) {
        eventBus.emit(PlaybackState::class.java, PlaybackState.Loading)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun onResolutionClick(view: View) {
        eventBus.emit(PlaybackState::class.java, PlaybackState.Paused)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun onSpeedClick(view: View) {
        eventBus.emit(PlaybackState::class.java, PlaybackState.Playing)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun onEpisodeClick(view: View) {
        eventBus.emit(PlaybackState::class.java, PlaybackState.Seeking)
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun onSubtitleClick(view: View) {
        eventBus.emit(PlaybackState::class.java, PlaybackState.Ended)
    }

    /**
     * Built after the init block has run, which is fine because only loadThumbnail reads it. A
     * single instance serves every load, so each new into() clears the request still pending on
     * it. binding is read when the bitmap arrives, so the image goes to the current icon even
     * after a switch.
     */
    private val thumbnailTarget = object : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            binding.icon.setImageBitmap(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    /**
     * Both helpers take the footer explicitly, and both are private, so only this class reaches
     * them.
     */
    companion object {
        private fun animateShow(footer: PlayerFooterView) {
            footer.binding.root.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // VISIBLE is set at the start, so the slide-up from the offset set in show
                        // is visible throughout.
                        footer.binding.root.visibility = View.VISIBLE
                    }
                })
                .start()
        }

        private fun animateHide(footer: PlayerFooterView) {
            // Fades and slides down by the root's own height, then sets GONE only when the
            // animation ends.
            footer.binding.root.animate()
                .alpha(0f)
                .translationY(footer.binding.root.height.toFloat())
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        footer.binding.root.visibility = View.GONE
                    }
                })
                .start()
        }
    }
}
