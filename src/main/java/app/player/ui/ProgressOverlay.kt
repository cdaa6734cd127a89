/*
 * Shows brightness and volume icons over the player, each with a vertical progress bar that
 * animates open to a height near half the screen and closed to zero. Touching either icon
 * dispatches a LightClick or VolumeClick gesture event once. The touch flag then blocks further
 * dispatches until setTouchActive or setInteractive turns it back on. The bars' values and
 * visibility are set from outside through the show, hide and set methods.
 */
package app.player.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import app.eventbus2.ViewTransition
import app.player.event.GestureEvent
import com.welsavo.app.brivetec.R
import episode.Animations
import redux.Store

@SuppressLint("ClickableViewAccessibility")
open class ProgressOverlay(
    container: ViewGroup,
    store: Store<*>,
) : ViewTransition<Unit>(container) {

    private val rootView = LayoutInflater.from(container.context).inflate(R.layout.player_progress_view, container, false)

    private val lightIcon = rootView.findViewById<AppCompatImageView>(R.id.progress_light)
    private val lightProgressView = rootView.findViewById<ProgressBar>(R.id.light_progress_bar)

    private val volumeIcon = rootView.findViewById<AppCompatImageView>(R.id.progress_volume)
    private val volumeProgressView = rootView.findViewById<ProgressBar>(R.id.volume_progress_bar)

    open val viewId: Int = rootView.id

    /**
     * Target height for expandView; it stays 0 until computeCenterY runs, so an expand before then
     * animates the bar to 0.
     */
    private var centerY = 0

    /**
     * Single gate shared by both icons: once either dispatches, neither dispatches again until it
     * is set true.
     */
    private var touchActive = true

    init {
        container.addView(rootView)
        // centerY is filled in 1000 ms after construction, not immediately.
        Handler(Looper.getMainLooper()).postDelayed({
            computeCenterY(container)
        }, 1000)
        // Both ACTION_DOWN and ACTION_MOVE can dispatch, but touchActive limits it to the first of
        // them.
        lightIcon.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (touchActive) {
                    setTouchActive(false)
                    store.dispatch(GestureEvent.LightClick(true))
                }
            }
            // Returning false leaves the event unconsumed, so the icon's normal touch handling
            // still runs.
            false
        }
        volumeIcon.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (touchActive) {
                    setTouchActive(false)
                    store.dispatch(GestureEvent.VolumeClick(true))
                }
            }
            false
        }
    }

    private fun computeCenterY(container: ViewGroup) {
        val screenHeight = container.context.resources.displayMetrics.heightPixels
        // For a display 1920 pixels tall, centerY is 1920 / 2 - 120 = 840.
        centerY = screenHeight / 2 - 120
    }

    private fun collapseView(progressView: View) {
        // Shrinks the layout height from its current value to 0 over 300 ms while fading alpha to
        // 0 in parallel, then sets the view GONE at the end.
        val animator = ValueAnimator.ofInt(progressView.height, 0)
        animator.duration = 300

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = progressView.layoutParams
            layoutParams.height = value
            progressView.requestLayout()
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                progressView.animate().alpha(0f).setDuration(300).start()
            }

            override fun onAnimationEnd(animation: Animator) {
                progressView.visibility = hidden
            }
        })

        animator.start()
    }

    private fun expandView(progressView: View) {
        // Grows the layout height from the current value to centerY over 300 ms; the start
        // callback makes the view visible at alpha 0 and fades it to 1 in parallel.
        val animator = ValueAnimator.ofInt(progressView.height, centerY)
        animator.duration = 300

        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = progressView.layoutParams
            layoutParams.height = value
            progressView.requestLayout()
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                progressView.visibility = View.VISIBLE
                progressView.alpha = 0f
                progressView.animate().alpha(1f).setDuration(300).start()
            }
        })

        animator.start()
    }

    /**
     * Only the two icons are hidden; the root stays visible and the progress bars keep their
     * current state.
     */
    override fun hide(withAnimation: Boolean) {
        animateLightIcon(false)
        animateVolumeIcon(false)
    }

    /**
     * getInteractive, setInteractive and setTouchActive all read or write the same touchActive
     * flag.
     */
    fun getInteractive() = touchActive
    fun setInteractive(interactive: Boolean) {
        touchActive = interactive
    }

    /**
     * The root is made visible first, since hide never changes it back.
     */
    open fun showIcons() {
        rootView.isVisible = true
        animateLightIcon(true)
        animateVolumeIcon(true)
    }

    fun setLightProgress(value: Int) {
        lightProgressView.progress = value
    }

    fun animateLightIcon(isShow: Boolean) {
        if (isShow) {
            Animations.show(lightIcon)
        } else {
            Animations.hide(lightIcon)
        }
    }

    fun hideLightProgress() {
        collapseView(lightProgressView)
    }

    fun showLightProgress() {
        expandView(lightProgressView)
    }

    fun setTouchActive(isActive: Boolean) {
        touchActive = isActive
    }

    fun setVolumeProgress(value: Int) {
        volumeProgressView.progress = value
    }

    fun animateVolumeIcon(isShow: Boolean) {
        if (isShow) {
            Animations.show(volumeIcon)
        } else {
            Animations.hide(volumeIcon)
        }
    }

    fun hideVolumeProgress() {
        collapseView(volumeProgressView)
    }

    fun showVolumeProgress() {
        expandView(volumeProgressView)
    }

    companion object {
        private const val hidden = View.GONE
    }
}
