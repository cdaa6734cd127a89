/*
 * Inflates the playback controls overlay: a time bar with breakpoints, a time label, a
 * next-episode thumbnail with a countdown and hint, and an action and skip button. The owning code
 * pushes progress, text and visibility in through the setters. Clicks on the episode view, action
 * label and skip button become PipEffect dispatches. Progress updates can be paused with
 * stopTimeBarUpdates while the bar is slid left or right, and resumed with startTimeBarUpdates.
 */
package app.player.ui

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.eventbus2.ViewTransition
import app.image.load.ImageLoader
import app.player.event.PipEffect
import app.support.fromHtmlText
import com.welsavo.app.brivetec.R
import com.welsavo.player.widget.DefaultTimeBar
import com.google.android.material.imageview.ShapeableImageView
import episode.Animations
import redux.Store

open class PlayerControlsView(
    container: ViewGroup,
    store: Store<*>,
) : ViewTransition<Unit>(container) {

    private val rootView = LayoutInflater.from(container.context).inflate(R.layout.player_controls_view, container, false)

    private val timeBar = rootView.findViewById<DefaultTimeBar>(R.id.exo_progress)
    private val timeText = rootView.findViewById<AppCompatTextView>(R.id.time_text)

    private val thumbnail = rootView.findViewById<ShapeableImageView>(R.id.imv_thumbnail)
    private val actionText = rootView.findViewById<AppCompatTextView>(R.id.label_skip_text)
    private val actionButton = rootView.findViewById<AppCompatTextView>(R.id.btn_skip)
    private val countdownText = rootView.findViewById<AppCompatTextView>(R.id.tv_countdown)
    private val countdownHint = rootView.findViewById<AppCompatTextView>(R.id.tv_autoplay_hint)
    private val watchEpisodeClickView = rootView.findViewById<ConstraintLayout>(R.id.watch_episode_view)

    open val viewId = rootView.id

    /**
     * Kept as a float for slideOutView; slideOffset is the same kind of dimension in pixels,
     * truncated to Int for animateOffset.
     */
    private val fadeOffset = container.resources.getDimension(R.dimen.offset_8dp)
    private val slideOffset = container.resources.getDimension(R.dimen.offset_4dp).toInt()

    init {
        container.addView(rootView)

        // disable scrubber
        timeBar.setScrubberVisible(false)
        // The bar only shows progress; the user can't seek with it from this view.
        timeBar.setEnabled(false)

        watchEpisodeClickView.setOnClickListener {
            onWatchEpisodeClick(store, it)
        }

        actionText.setOnClickListener {
            onActionClick(store, this, it)
        }

        actionButton.setOnClickListener {
            onSkipClick(store, it)
        }
    }

    override fun hide(withAnimation: Boolean) {
        // Passes INVISIBLE as the hidden state, unlike ProgressOverlay which uses GONE.
        Animations.hideView(rootView, hidden)
    }

    fun showScrubber() {
        timeBar.showScrubber()
    }

    fun hideScrubber() {
        timeBar.hideScrubber()
    }

    fun setBreakpoints(breakpoint: Set<Long>, usedBreakpoint: Set<Long>) {
        timeBar?.setBreakpoints(breakpoint, usedBreakpoint)
    }

    fun setCountdown(countdown: Long) {
        // Integer division truncates, so 5999 ms shows 5 seconds and anything under 1000 ms shows
        // 0.
        val seconds = countdown / 1000
        countdownText.text = container.context.getString(R.string.next_episode_description_2, seconds).fromHtmlText()
    }

    fun setCountdownVisible(isVisible: Boolean) {
        countdownText.isVisible = isVisible
        // The hint text changes along with the countdown: pip_auto_play while counting down,
        // next_opening otherwise.
        countdownHint.text =
            if (isVisible) container.context.getString(R.string.pip_auto_play) else container.context.getString(R.string.next_opening)
    }

    fun setLiveMode(isLive: Boolean) {
        timeBar.setLiveMode(isLive)
    }

    fun setActionIcon(drawable: Drawable?) {
        // A null drawable leaves the current icon in place; a non-null one is set as the top
        // compound drawable at its intrinsic size.
        drawable?.let { actionButton.setCompoundDrawablesWithIntrinsicBounds(null, it, null, null) }
    }

    fun loadThumbnail(imageUrl: String?) {
        ImageLoader.with(container.context).load(imageUrl).into(thumbnail)
    }

    fun setWatchEpisodeVisible(isVisible: Boolean) {
        watchEpisodeClickView.isVisible = isVisible
    }

    fun updateProgress(position: Long, bufferedPosition: Long, duration: Long) {
        // While updates are stopped, position and duration are dropped, not queued, so the bar
        // shows stale values until the next call after startTimeBarUpdates. bufferedPosition is
        // not passed to the bar.
        if (!timeBarUpdating) return
        timeBar.setPosition(position)
        timeBar.setDuration(duration)
    }

    fun setTimeText(currentText: String, durationText: String) {
        timeText.text = container.context.getString(R.string.video_time_text, currentText, durationText).fromHtmlText()
    }

    fun setTimeTextVisible(isVisible: Boolean) {
        timeText.isVisible = isVisible
    }

    open fun animateHideControls() {
        Animations.slideOutView(rootView, hidden, offset = fadeOffset)
    }

    /**
     * False while the sidebar slides the time bar; updateProgress leaves the bar alone until
     * startTimeBarUpdates.
     */
    private var timeBarUpdating = true

    fun stopTimeBarUpdates() {
        timeBarUpdating = false
    }

    fun startTimeBarUpdates() {
        timeBarUpdating = true
    }

    fun slideTimeBarLeft() {
        // Moves the bar by slideOffset pixels over 400 ms, easing out; slideTimeBarRight uses the
        // same distance in the other direction.
        timeBar.animateOffset(-slideOffset, 400, DecelerateInterpolator())
    }

    fun slideTimeBarRight() {
        timeBar.animateOffset(slideOffset, 400, DecelerateInterpolator())
    }

    /**
     * The click handlers live here as static helpers, so onActionClick takes the view itself to
     * read its private actionText.
     */
    companion object PlayerControlsCompanion {
        private const val hidden = View.INVISIBLE
        private fun onWatchEpisodeClick(store: Store<*>, v: View) {
            store.dispatch(PipEffect.PipEffectEmptyAlt)
        }

        private fun onActionClick(store: Store<*>, view: PlayerControlsView, v: View) {
            // The action label's current text is sent with ShowPipMode, so the event carries
            // whatever was last written to it.
            store.dispatch(PipEffect.ShowPipMode(view.actionText.text.toString()))
        }

        private fun onSkipClick(store: Store<*>, v: View) {
            store.dispatch(PipEffect.PipEffectEmpty)
        }
    }
}
