/*
 * Builds the player's top header from MediaRouteBinding, adds it to the given container and turns
 * taps on its icon, route and end views into ControlAction events on the EventBus. The companion
 * handlers get the holder or bus from the listeners set in init. The available flag decides
 * whether a route button touch goes to the bus or is left to the Cast button. applyWideLayout and
 * applyNarrowLayout each reset the top padding and caption constraints that the other one sets.
 */
package app.playerheader

import util.DimensionUtil
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.event2.VipStatusEvent
import app.eventbus2.EventBus
import app.eventbus2.ViewTransition
import app.ui.binding.MediaRouteBinding
import com.google.android.gms.cast.framework.CastButtonFactory
import com.welsavo.app.brivetec.App
import com.welsavo.app.brivetec.tracker.MobileEventReceiver

@SuppressLint("CheckResult", "ClickableViewAccessibility")
open class PlayerHeaderHolder(
        container: ViewGroup,
        eventBus: EventBus
) : ViewTransition<Unit>(container) {

    companion object {
        /**
         * Wired to iconImage in init, not to the root; every tap emits ControlAction.Back.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onRootClicked(eventBus: EventBus, v: View) {
            eventBus.emit(ControlAction::class.java, ControlAction.Back)
        }

        /**
         * Acts only on the down event. It first posts the current user's VIP flag as a
         * VipStatusEvent. When holder.available is false it emits MediaRouteButtonClick and
         * returns true to consume the event. When available is true it returns false and the
         * button's own handling goes on.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun onMediaRouteTouched(holder: PlayerHeaderHolder, eventBus: EventBus, v: View, e: MotionEvent): Boolean {
            if (e.action == MotionEvent.ACTION_DOWN) {
                val vip = App.getInstance().getUserManager().user.isVip()
                MobileEventReceiver.instance.post(VipStatusEvent(vip))
                if (!holder.available)
                    eventBus.emit(ControlAction::class.java, ControlAction.MediaRouteButtonClick)
                return !holder.available
            }
            return false
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onPipClicked(eventBus: EventBus, v: View) {
            eventBus.emit(ControlAction::class.java, ControlAction.PipClick)
        }

        /**
         * Slides to translationY 0 and fades to alpha 1 over 300 ms; as it starts, the listener
         * makes the view visible and sets alpha to 0.
         */
        private fun runShowAnimation(holder: PlayerHeaderHolder) {
            holder.binding.root.animate().alpha(1f).translationY(0f).setDuration(300L)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            holder.binding.root.visibility = View.VISIBLE
                            holder.binding.root.alpha = 0f
                        }
                    }).start()
        }

        /**
         * Slides up by the header's own height while fading out, so a 120 px tall header ends at
         * translationY -120, and leaves visibility as it is, unlike hideView.
         */
        private fun runHideAnimation(holder: PlayerHeaderHolder) {
            holder.binding.root.animate().alpha(0f).translationY(-holder.binding.root.height.toFloat())
                    .setDuration(300L)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            holder.binding.root.alpha = 1f
                        }
                    }).start()
        }

        /**
         * Inset listener for narrow mode: it replaces only the top padding with the system bars'
         * top inset and returns the insets unconsumed.
         */
        private fun applyTopInset(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val i = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, i.top, v.paddingRight, v.paddingBottom)
            return insets
        }
    }

    /**
     * Inflated with attachToRoot false; init adds the root to the container itself.
     */
    private val binding = MediaRouteBinding.inflate(
            LayoutInflater.from(container.context), container, false)
    open val rootId: Int = binding.root.id
    /**
     * Read on every routeButton down event; false sends that touch to the bus instead of the
     * button.
     */
    var available = false

    init {
        container.addView(binding.root)
        setupMediaRouteButton()
        binding.iconImage.setOnClickListener { onRootClicked(eventBus, it) }
        binding.routeButton.setOnTouchListener { v, e -> onMediaRouteTouched(this, eventBus, v, e) }
        binding.endImage.setOnClickListener { onPipClicked(eventBus, it) }
    }

    /**
     * Registers routeButton with the Cast framework, then swaps its remote indicator for a tinted
     * copy read from a themed MediaRouteButton style.
     */
    private fun setupMediaRouteButton() {
        CastButtonFactory.setUpMediaRouteButton(container.context, binding.routeButton)

        // Read the remote indicator drawable from the media route button style and tint it
        val wrapper = ContextThemeWrapper(container.context, 2132018086)
        // The TypedArray is recycled right after the drawable is read; the returned Drawable stays
        // usable.
        val a = wrapper.obtainStyledAttributes(
                null, androidx.mediarouter.R.styleable.MediaRouteButton, 2130969551, 0)
        val remoteIndicatorDrawable = a.getDrawable(2)
        a.recycle()
        // With no drawable in the style, the button keeps its current indicator.
        remoteIndicatorDrawable?.let {
            DrawableCompat.setTint(remoteIndicatorDrawable, ContextCompat.getColor(container.context, 2131099760))
            binding.routeButton.setRemoteIndicatorDrawable(remoteIndicatorDrawable)
        }
    }

    /**
     * Posted to the root's queue instead of run at once; runHideAnimation reads the root's height
     * for its slide distance.
     */
    override fun hide(withAnimation: Boolean) {
        binding.root.post { runHideAnimation(this) }
    }

    /**
     * Offsets by the height at call time, so an 80 px header starts at translationY -80, then
     * posts the slide back to 0.
     */
    open fun prepareEntrance() {
        binding.root.translationY = -binding.root.height.toFloat()
        binding.root.post { runShowAnimation(this) }
    }

    /**
     * Fades in without sliding; setting y to 0 adjusts translationY so the view's top meets its
     * parent's top.
     */
    fun showView() {
        binding.root.animate()
                .alpha(1f)
                .setDuration(300L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        binding.root.y = 0f
                        binding.root.visibility = View.VISIBLE
                    }
                })
                .start()
    }

    /**
     * Visibility becomes GONE as the fade starts, so the view also stops taking layout space.
     */
    fun hideView() {
        binding.root.animate()
                .alpha(0f)
                .setDuration(300L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        binding.root.visibility = View.GONE
                    }
                }).start()
    }

    fun setTitle(name: String) {
        binding.titleText.text = name
    }

    fun setSubtitle(name: String) {
        binding.subtitleText.text = name
    }

    fun setLiveVisible(isLive: Boolean) {
        binding.captionText.visibility = if (isLive) View.VISIBLE else View.GONE
    }

    fun setOfflineVisible(isVisible: Boolean) {
        binding.startImage.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setCompactSize() {
        binding.iconImage.run {
            layoutParams.width = DimensionUtil.dpToPx(52f)
            layoutParams.height = DimensionUtil.dpToPx(52f)
        }
    }

    fun setPipVisible(visible: Boolean) {
        binding.endImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setHeaderTitle(title: String) {
        binding.bottomText.text = title
    }

    /**
     * Drops the narrow mode's inset listener, widens three text views to 348 dp and moves
     * captionText to the left of routeButton.
     */
    fun applyWideLayout() {
        // Removing the listener leaves the last top inset in the padding, hence the reset to 0
        // below.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout, null)
        binding.contentLayout.setPadding(
                binding.contentLayout.paddingLeft,
                0,
                binding.contentLayout.paddingRight,
                binding.contentLayout.paddingBottom)

        binding.routeButton.visibility = View.VISIBLE

        binding.bottomText.layoutParams.width = DimensionUtil.dpToPx(348f)
        binding.titleText.layoutParams.width = DimensionUtil.dpToPx(348f)
        binding.subtitleText.layoutParams.width = DimensionUtil.dpToPx(348f)

        // clone copies the current constraints, so applyTo changes only what is set here.
        ConstraintSet().also {
            it.clone(binding.contentLayout)
            it.setMargin(binding.spacer.id, ConstraintSet.END, DimensionUtil.dpToPx(56f))
            it.setMargin(binding.bottomSpace.id, ConstraintSet.START, DimensionUtil.dpToPx(44f))

            // Top and bottom tied to the button centre captionText on it vertically; the end link
            // plus a 20 dp margin keeps it just left of it.
            it.connect(binding.captionText.id, ConstraintSet.TOP, binding.routeButton.id, ConstraintSet.TOP)
            it.connect(binding.captionText.id, ConstraintSet.BOTTOM, binding.routeButton.id, ConstraintSet.BOTTOM)
            it.connect(binding.captionText.id, ConstraintSet.END, binding.routeButton.id, ConstraintSet.START)
            it.setMargin(binding.captionText.id, ConstraintSet.END, DimensionUtil.dpToPx(20f))
            it.applyTo(binding.contentLayout)
        }
    }

    /**
     * titleText and subtitleText keep their last width, e.g. 348 dp after applyWideLayout; only
     * bottomText is set here.
     */
    fun applyNarrowLayout() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayout) { v, insets ->
            applyTopInset(v, insets)
        }
        // Asks for a fresh insets dispatch so the new listener pads the top now.
        ViewCompat.requestApplyInsets(binding.contentLayout)

        binding.routeButton.visibility = View.VISIBLE

        binding.bottomText.layoutParams.width = DimensionUtil.dpToPx(220f)

        ConstraintSet().also {
            it.clone(binding.contentLayout)

            it.setMargin(binding.spacer.id, ConstraintSet.END, DimensionUtil.dpToPx(20f))
            it.setMargin(binding.bottomSpace.id, ConstraintSet.START, DimensionUtil.dpToPx(8f))

            // Undoes applyWideLayout's end link to routeButton; the zero end margin below undoes
            // its 20 dp.
            it.clear(binding.captionText.id, ConstraintSet.END)
            it.connect(binding.captionText.id, ConstraintSet.BOTTOM, rootId, ConstraintSet.BOTTOM)
            it.connect(binding.captionText.id, ConstraintSet.START, binding.bottomText.id, ConstraintSet.START)
            it.connect(binding.captionText.id, ConstraintSet.TOP, binding.bottomText.id, ConstraintSet.BOTTOM)
            it.setMargin(binding.captionText.id, ConstraintSet.TOP, DimensionUtil.dpToPx(20f))
            it.setMargin(binding.captionText.id, ConstraintSet.END, 0)

            it.applyTo(binding.contentLayout)
        }
    }
}
